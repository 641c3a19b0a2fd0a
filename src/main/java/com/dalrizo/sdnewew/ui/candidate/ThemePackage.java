package com.dalrizo.sdnewew.ui.candidate;

import com.dalrizo.sdnewew.util2.IniFile;
import com.dalrizo.sdnewew.util2.IniParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One installed theme folder: layout inis under layout/, images and skin inis under res/, screen
 * configs under port/ and land/. Ini files are parsed once and kept.
 */
public final class ThemePackage
{
    /** The theme folder, ending with '/'. */
    public final String path;
    private final Map<String, IniFile> inis = new HashMap<String, IniFile>();
    private Size size;

    /** The ThemeTargetSize of layout/config.ini. */
    public static final class Size
    {
        public int targetSize;
    }

    public ThemePackage(String path)
    {
        this.path = path.endsWith("/") ? path : path + "/";
    }

    public String getDirectory()
    {
        return path;
    }

    public String getLayoutPath()
    {
        return path;
    }

    /** The folder that images, phoneSkin.ini and the sound files are relative to. */
    public String getRoot()
    {
        return path + "res/";
    }

    /** Looks the named ini up in layout/, then res/, then the theme folder. */
    public IniFile findIni(CharSequence name)
    {
        String[] dirs = {path + "layout/", getRoot(), path};
        for (String dir : dirs)
        {
            IniFile ini = openIni(dir + name);
            if (ini != null)
            {
                return ini;
            }
        }
        return null;
    }

    /** Parses the ini at this path, or returns null when there is no such file. */
    public IniFile openIni(String file)
    {
        IniFile ini = inis.get(file);
        if (ini == null && new File(file).isFile())
        {
            ini = IniParser.parse(file);
            inis.put(file, ini);
        }
        return ini;
    }

    /** As openIni; an optional file may be absent. */
    public IniFile openOptionalIni(String file, boolean optional)
    {
        return openIni(file);
    }

    public Size getSize()
    {
        if (size == null)
        {
            size = new Size();
            IniFile config = openIni(path + "layout/config.ini");
            Integer target = config != null ? config.getInteger("ThemeConfig", "ThemeTargetSize") : null;
            size.targetSize = target != null ? target : 1;
        }
        return size;
    }
}
