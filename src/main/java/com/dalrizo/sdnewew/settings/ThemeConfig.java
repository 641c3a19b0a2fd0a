/*
 * Holds the string keys used for theme install and result data, and decides whether the stored
 * theme type is the typewriter theme.
 */
package com.dalrizo.sdnewew.settings;

import android.text.TextUtils;

public final class ThemeConfig {
	public static String uiType = "UI";

	public static String targetPathKey = "targetpath";
	public static String resolutionKey = "resolution";
	public static String assetsKey = "assets";
	public static String indexKey = "index";

	public static String resultKey = "result";
	public static String resultDetailKey = "result_detail";
	public static String installKey = "install";
	public static String resultSwitchKey = "result_switch";
	public static String mobiThemeKey = "mobi_theme";

	/**
	 * Goes through getInstance so the preference fields are set before the theme type is read.
	 */
	public static boolean isTypeWriterTheme() {
		return isTypeWriter(AppPrefs.getInstance().getThemeType());
	}

	public static boolean isTypeWriter(String themeType) {
		return !TextUtils.isEmpty(themeType)
				&& "type_writer".equals(themeType);
	}

}
