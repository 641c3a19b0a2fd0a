/*
 * Picks the key sound set and hands it to SoundPlayer. A custom sound marked used wins when its
 * config file exists on disk; otherwise the current theme skin's phoneSkin.ini is used, with the
 * skin root as the sound folder. reload() reads this state afresh on each call.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.ui.candidate.ThemeManager;
import com.dalrizo.sdnewew.util2.IniFile;
import com.dalrizo.sdnewew.util2.IniParser;

import java.io.File;

/**
 * Loads the key sounds in use into the SoundPlayer: the custom sound marked used in the database,
 * else the [Key_Voices] of the current theme's phoneSkin.ini.
 */
public final class CustomSoundManager
{
    private static CustomSoundManager instance;

    public static synchronized CustomSoundManager getInstance()
    {
        if (instance == null)
        {
            instance = new CustomSoundManager();
        }
        return instance;
    }

    public void reload()
    {
        CustomSoundBean used = ThemeDatabase.getInstance().findUsedCustomSound();
        IniFile ini = null;
        String dir = null;
        // The custom sound is used only when its config path names an existing file; a stale
        // database row falls through to the theme.
        if (used != null && used.configPath != null && new File(used.configPath).isFile())
        {
            ini = IniParser.parse(used.configPath);
            dir = used.soundDir;
        }
        else if (ThemeManager.getInstance().skin != null)
        {
            dir = ThemeManager.getInstance().skin.getRoot();
            // The root is used as a plain prefix, so getRoot() must end with a path separator for
            // the ini and the sound files to resolve.
            ini = ThemeManager.getInstance().skin.openIni(dir + "phoneSkin.ini");
        }
        // When neither source yields a [Key_Voices] section, loadSound is not called and the
        // sounds loaded before stay in place.
        if (ini != null && ini.getSection("Key_Voices") != null)
        {
            SoundPlayer.getInstance().loadSound(ini, dir);
        }
    }
}
