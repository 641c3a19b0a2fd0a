/*
 * Declares ArrayUtil, an empty final class with no fields or methods.
 */
package com.dalrizo.sdnewew.util;

public final class ArrayUtil {
}
