/*
 * Accepts, for directory listings, only names that end in .so; a null name is rejected.
 */
package com.dalrizo.sdnewew.theme;

import java.io.File;
import java.io.FilenameFilter;

final class SoFileFilter
        implements FilenameFilter {
    @Override
    public final boolean accept(File file, String filename) {
        return (filename != null) && (filename.endsWith(".so"));
    }
}
