package com.dalrizo.sdnewew.util2;

/**
 * Opens an INI file of a theme (see IniFile); a missing file gives an empty IniFile.
 */
public final class IniParser {
    public static IniFile parse(String path) {
        return new IniFile(path);
    }

    public static IniFile load(String path) {
        return parse(path);
    }
}
