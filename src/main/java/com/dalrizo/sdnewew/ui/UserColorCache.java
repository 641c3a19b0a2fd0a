/*
 * Caches the user-defined colors of a custom theme, keyed by the String values of the public
 * fields of INIKeyCode$UserColor. reload reads each key from the User_Color section of the custom
 * theme's phoneTheme.ini and stores the parsed color. Integer.MIN_VALUE marks keys the theme
 * leaves unset, and getColor returns the same marker for unknown names. The shared instance loads
 * once when created, and its colors change only when reload is called.
 */
package com.dalrizo.sdnewew.ui;

import android.text.TextUtils;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.ui.candidate.ThemeLoader;
import com.dalrizo.sdnewew.ui.candidate.ThemeManager;
import com.dalrizo.sdnewew.util2.IniFile;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class UserColorCache {
private HashMap<String, Integer> colorMap = new HashMap<String, Integer>();
	
	private ThemeManager themeManager;
	
	private static UserColorCache instance = null;
	
	public static UserColorCache getInstance(){
		if(instance == null){
			instance = new UserColorCache();
		}
		
		return instance;
	}
	
	/**
	 * Integer.MIN_VALUE is the "no color" result both for names never loaded and for names the
	 * theme leaves unset, so callers test for it rather than for null.
	 */
	public final int getColor(String colorname) {
		Integer color = colorMap.get(colorname);
		if (color == null) {
			return Integer.MIN_VALUE;
		}
		return color;
	}


	public UserColorCache() {
		themeManager = ThemeManager.getInstance();
		reload();
	}

	/**
	 * The map is cleared first, so with the default theme type or a missing INI it stays empty and
	 * every getColor returns Integer.MIN_VALUE.
	 */
	public final void reload() {
		colorMap.clear();
		AppPrefs.getInstance();
		String themeType = AppPrefs.getThemeType();
		if ("default_theme".equals(themeType)) {
			return;
		}
		
		String userColorPath = ThemeEnv.customThemeDir + "/res/phoneTheme.ini";
		
		IniFile ini = themeManager.findConfigByName(userColorPath);
		if(ini == null){
			return;
		}
		
		Class<INIKeyCode$UserColor> cls = INIKeyCode$UserColor.class;
		Field[] fields = cls.getFields();
		if (fields == null){
			return;
		}
		for (Field element : fields) {
			if (!TextUtils.isEmpty(element.getName())) {
				try {
					Object obj = new INIKeyCode$UserColor();
					// The field's value, not its name, serves as both the INI key and the map key.
					String key = (String) element.get(obj);

					String colorvalue = ThemeUtils.getString(ini, "User_Color",
							key, null);

					Integer color = null;
					// A missing value is stored as the marker instead of being left out, which
					// matches what getColor returns for absent names.
					if (colorvalue == null) {
						color = Integer.MIN_VALUE;
					} else {
						color = Integer.valueOf(ThemeLoader
								.parseColor(colorvalue));
					}
					colorMap.put(key, color);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

			}
		}

	}
}
