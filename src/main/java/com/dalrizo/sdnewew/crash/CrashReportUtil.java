/*
 * Declares an empty final class with no members.
 */
package com.dalrizo.sdnewew.crash;

public final class CrashReportUtil {
}
