/*
 * Reads theme_type from the General section of the phoneTheme.ini entry at the root of a zip
 * archive, with "common_theme" as the fallback value. It copies that entry to tmp.ini in the theme
 * cache directory and parses the copy with IniFile. It returns null when the file is missing, is a
 * directory, cannot be read or has no such entry.
 */
package com.dalrizo.sdnewew.theme;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.util2.IniFile;
import com.dalrizo.sdnewew.util2.IoUtils;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ThemeTypeReader
{

	public static String readThemeType(String sourceFile)
	{
		String themeType = null;
		File file = new File(sourceFile);
		if(file.exists() && !file.isDirectory())
		{
			if(file.exists())
			{
				ZipFile fDefault = null;
				try
				{
					fDefault = new ZipFile(file);
					String midpath = ThemeEnv.themeCacheDir+"tmp.ini";
					ZipEntry entryDefault = fDefault.getEntry("phoneTheme.ini");
					if(entryDefault != null)
					{
						InputStream in = fDefault.getInputStream(entryDefault);
						in = fDefault.getInputStream(entryDefault);
						FileUtils.writeStreamToFile(in, midpath);
						IoUtils.closeQuietly(in);
						IniFile cfg = new IniFile(midpath);

						themeType = ThemeUtils.getString(cfg, "General", "theme_type", "common_theme");
					}

					// The temporary copy is removed whether or not the entry was found.
					File midFile = new File(midpath);
					if(midFile.exists())
					{
						midFile.delete();
					}

				}catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					IoUtils.closeQuietly(fDefault);
				}
			}
		}
		return themeType;
	}

	private static int themeValue = 6;

}
