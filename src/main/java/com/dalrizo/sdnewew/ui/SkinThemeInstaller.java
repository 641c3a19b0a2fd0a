/*
 * Recolors a theme's images at install time. installTheme reads two INI files under
 * ThemeEnv.customThemeDir and takes the comma-separated key list at Images_Render in the phone
 * INI. For each key it finds a color and a comma-separated image list, then passes them to
 * IconUtils.tintIconFiles with themeFileName as both source and target. Exceptions in the main
 * body are printed and swallowed, so installTheme does not throw for a bad theme. A StopWatch
 * times the run when StopWatch.debugFlag is "true".
 */
package com.dalrizo.sdnewew.ui;

import android.text.TextUtils;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.ui.candidate.ThemeLoader;
import com.dalrizo.sdnewew.util2.IniFile;
import com.dalrizo.sdnewew.util2.IniParser;
import com.dalrizo.sdnewew.util2.StopWatch;

import java.io.File;
import java.io.FileNotFoundException;

public final class SkinThemeInstaller {
	/**
	 * Created on the first getInstance call. installTheme is static and uses no instance state.
	 */
	private static SkinThemeInstaller instance = null;
	
	public static SkinThemeInstaller getInstance() {
		if (instance == null) {
			instance = new SkinThemeInstaller();
		}
		return instance;
	}

	/**
	 * Returns null when the path does not exist, so a missing INI is treated as absent instead of
	 * being parsed.
	 */
	private static IniFile loadIniFile(String configName) {
		File file = new File(configName);
		if (!file.exists()) {
			return null;
		}
		IniFile ini = IniParser.parse(configName.toString());

		return ini;
	}

	public static void installTheme(final String themeFileName) {
		StopWatch saver = null;
		if ("true".equals(StopWatch.debugFlag)) {
			saver = new StopWatch("installSkinTheme");
			saver.start();
		}

		try {
			String themeDataPath = ThemeEnv.customThemeDir + "res/phoneTheme.ini";
			IniFile phoneIni = loadIniFile(themeDataPath);

			String layoutIniFile = ThemeEnv.customThemeDir + "layout/theme_config.ini";
			IniFile layoutIni = loadIniFile(layoutIniFile);

			if (phoneIni != null) {
				String imagesRenderKeys = ThemeUtils.getString(phoneIni, "Images_Render",
						"IMAGES", null);

				if (imagesRenderKeys != null) {

					String[] imagesRenderKey = imagesRenderKeys.split(",");
					for (String imagesRenderKeyStr : imagesRenderKey) {

						// The color is looked up in the phone INI first, then in the layout INI if
						// it is null or empty there; the image list comes only from the layout
						// INI. Example: for key a with COLOR only in the layout INI and IMAGES
						// "x.png,y.png", both images are tinted with a's color.
						String colorValue = ThemeUtils.getString(phoneIni, imagesRenderKeyStr,
								"COLOR", null);
						if (TextUtils.isEmpty(colorValue)) {
							colorValue = ThemeUtils.getString(layoutIni, imagesRenderKeyStr,
									"COLOR", null);
						}
						String images = ThemeUtils.getString(layoutIni, imagesRenderKeyStr,
								"IMAGES", null);// 需要修改的图片集合

						// Tinting happens only when both a color and an image list were found;
						// otherwise the key is skipped silently.
						if ((colorValue != null) && (images != null)) {
							String[] imagesSet = images.split(",");

							int color = ThemeLoader.parseColor(colorValue);
							// A FileNotFoundException is printed and the loop moves on to the next
							// key.
							try {
								IconUtils.tintIconFiles(themeFileName,
										themeFileName, imagesSet, color);
							} catch (FileNotFoundException e) {

								e.printStackTrace();
							}
						}

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (saver != null) {
			saver.stop("ThemeInstallService -> installSkinTheme() -> renderImages");
		}
	}
}
