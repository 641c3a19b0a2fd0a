/*
 * Accepts names with the StopWatch_ prefix, so deleteOldFiles counts and removes only the daily
 * CSV logs.
 */
package com.dalrizo.sdnewew.util2;

import java.io.File;
import java.io.FilenameFilter;

final class StopWatchFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith("StopWatch_");
    }
}
