/*
 * Returns the shared ThemeManager, creating it if needed, after pointing its rootPath at the given
 * directory.
 */
package com.dalrizo.sdnewew.ui.candidate;

public final class ThemeManagerAccess
{
    public static ThemeManager obtain(String rootPath)
    {
        if (ThemeManager.instance == null)
            ThemeManager.instance = new ThemeManager((byte) 0);
        ThemeManager mge = ThemeManager.instance;
        mge.rootPath = rootPath;
        return mge;
    }
}
