/*
 * Declares FileUtil, an empty public class with no fields or methods.
 */
package com.dalrizo.sdnewew.util;

public class FileUtil {
}
