/*
 * Accepts only file names ending in .cr, the suffix saveReportFile gives crash reports; the stored
 * handler is never consulted.
 */
package com.dalrizo.sdnewew.crash;

import java.io.File;
import java.io.FilenameFilter;

public final class CrashReportFilter implements FilenameFilter {
    final CrashHandler crashHandler;
    public CrashReportFilter(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;

    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".cr");
    }
}
