/*
 * Builds from one theme INI every icon that the function and settings panels use, and exposes them
 * through public arrays and maps. Two six-entry arrays share one order (expression, symbol, skins,
 * settings, third, custom sound): one holds "ICONS" entries and the other holds background
 * drawables. settingIcons is keyed by string resource ids. Two more maps are filled by reflection
 * over the public String constants of INIKeyCode$Images and INIKeyCode$TextEditIcon, with
 * lowercased keys so that getImage matches names without regard to case. ready starts false and is
 * not set in this class.
 */
package com.dalrizo.sdnewew.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.util2.IniFile;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FunctionIconRegistry {

	@SuppressWarnings("unused")
	private static String TAG = FunctionIconRegistry.class.getSimpleName();

	public Drawable[] functionIcons;

	public Drawable[] functionIconsAlt;

	public boolean ready = false;

	private Map<String, Drawable> imagesByName;

	public FunctionIconRegistry(IniFile phoneINIParse) {
		this.functionIcons = new Drawable[] {
				ThemeUtils.getDrawable(phoneINIParse, "IME_Function_Expression", "ICONS", true),
				ThemeUtils.getDrawable(phoneINIParse, "IME_Function_Symbol", "ICONS", true),
				ThemeUtils.getDrawable(phoneINIParse, "IME_Function_Skins", "ICONS", true),
				ThemeUtils.getDrawable(phoneINIParse, "IME_Function_Settings", "ICONS", true),
				ThemeUtils.getDrawable(phoneINIParse, "IME_Function_Third", "ICONS", true),
				ThemeUtils.getDrawable(phoneINIParse, "IME_Function_Custom_Sound", "ICONS", true) };

		// Entry i here is the background for entry i of functionIcons, so the two arrays must keep
		// the same order and length.
		this.functionIconsAlt = new Drawable[] {
				ThemeUtils.getBackgroundDrawableNoCache(phoneINIParse, "IME_Function_Expression"),
				ThemeUtils.getBackgroundDrawableNoCache(phoneINIParse, "IME_Function_Symbol"),
				ThemeUtils.getBackgroundDrawableNoCache(phoneINIParse, "IME_Function_Skins"),
				ThemeUtils.getBackgroundDrawableNoCache(phoneINIParse, "IME_Function_Settings"),
				ThemeUtils.getBackgroundDrawableNoCache(phoneINIParse, "IME_Function_Third"),
				ThemeUtils.getBackgroundDrawableNoCache(phoneINIParse, "IME_Function_Custom_Sound") };

		this.settingIcons = new HashMap<Integer, Drawable>();
		this.settingIcons.clear();
		// Keys are the R.string ids of the settings labels, so a caller can fetch an icon with the
		// same id it uses for the label text.
		this.settingIcons.put(R.string.setting_voice_press_vibrate, ThemeUtils.getDrawable(
				phoneINIParse, "IME_Function_Setting_Vibrate", "ICONS", true));
		this.settingIcons.put(R.string.candidate_setting_adjust_keyboard, ThemeUtils
				.getDrawable(phoneINIParse, "IME_Function_Setting_Adjust_Keyboard", "ICONS", true));
		this.settingIcons
				.put(R.string.candidate_setting_lan, ThemeUtils.getDrawable(phoneINIParse,
						"IME_Function_Setting_Language", "ICONS", true));
		this.settingIcons.put(R.string.candidate_setting_fly_word, ThemeUtils.getDrawable(
				phoneINIParse, "IME_Function_Setting_Fly_Word", "ICONS", true));
		this.settingIcons.put(R.string.setting_function_name_relevance, ThemeUtils
				.getDrawable(phoneINIParse, "IME_Function_Setting_Association", "ICONS", true));
		this.settingIcons
				.put(R.string.candidate_setting_more, ThemeUtils.getDrawable(phoneINIParse,
						"IME_Function_Setting_More", "ICONS", true));
		this.settingIcons.put(R.string.candidate_setting_text_edit, ThemeUtils.getDrawable(
				phoneINIParse, "IME_Function_Setting_Text_Edit", "ICONS", true));

		this.imagesByName = new HashMap<String, Drawable>();
		this.imagesByName.clear();
		// Image icons first try ThemeUtils.loadStateDrawable and fall back to the INI. Text-edit
		// icons, loaded with the false flag below, come straight from the INI.
		FunctionIconRegistry.loadIcons(new INIKeyCode$Images(), INIKeyCode$Images.class,
				phoneINIParse, this.imagesByName, true);

		this.textEditIcons = new HashMap<String, Drawable>();
		this.textEditIcons.clear();
		FunctionIconRegistry.loadIcons(new INIKeyCode$TextEditIcon(),
				INIKeyCode$TextEditIcon.class, phoneINIParse, this.textEditIcons, false);
	}

	/**
	 * Lowercases with Locale.US to match the keys that loadIcons stores, so "Back" and "back" find
	 * the same entry. A null or empty name skips the lowercasing and returns null, because
	 * loadIcons never stores such keys.
	 */
	public final Drawable getImage(String imageName) {
		if (!TextUtils.isEmpty(imageName)) {
			imageName = imageName.toLowerCase(Locale.US);
		}
		if (this.imagesByName != null) {
			Drawable image = this.imagesByName.get(imageName);
			if (image != null) {
				return image;
			}
		}
		return null;
	}

	public HashMap<String, Drawable> textEditIcons;

	public HashMap<Integer, Drawable> settingIcons;

	/**
	 * Reads each public field of refType from obj as a String. That value is both the name used to
	 * load the drawable and, lowercased, the cache key. Empty values are skipped. A failing field
	 * read or cast is printed and that field is skipped, so one bad constant does not stop the
	 * rest.
	 */
	private static void loadIcons(Object obj, Class<?> refType, IniFile phoneINIParse,
			Map<String, Drawable> cache, boolean decodeFromResource) {
		Field[] fields = refType.getFields();
		if (fields == null){
			return;
		}
		for (Field element : fields) {
			if (!TextUtils.isEmpty(element.getName())) {
				try {
					String name = (String) element.get(obj);
					if (TextUtils.isEmpty(name)) {
						continue;
					}
					// 缓存键用小写，加载仍用原名
					String key = name.toLowerCase(Locale.US);
					Drawable drawable = null;
					if (decodeFromResource) {
						try {
							drawable = ThemeUtils
							.loadStateDrawable(name);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (drawable == null) {
						drawable = ThemeUtils.getDrawable(phoneINIParse, name, "ICONS", true);
					}
					// The entry is stored even when both lookups gave null, and a later name that
					// differs only in case overwrites the earlier entry.
					cache.put(key, drawable);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

}
