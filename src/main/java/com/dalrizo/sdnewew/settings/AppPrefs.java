/*
 * Wraps the app's default SharedPreferences behind a lazily created singleton and many static
 * getters and setters, keyed mostly by string resources. The constructor fills the static context,
 * prefs and editor fields that the static accessors read, so getInstance must have run before any
 * of them is called. All writers share that one editor. Most setters commit at once, while the
 * NoCommit variants and the put methods given false leave their change pending until the next
 * commit by any writer. On the first start, getInstance seeds the language database, the
 * active-language list, the default keyboard and the channel and theme ids.
 */
package com.dalrizo.sdnewew.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.KeyboardConfig;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.FileUtils;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppPrefs {
    private static final String TAG = AppPrefs.class.getSimpleName();
    /**
     * Within this class it is assigned only by the constructor, so it stays null until getInstance
     * first runs.
     */
    private static SharedPreferences prefs = null;
    public static Context context = null;
    private static volatile AppPrefs instance = null;
    public static String defaultLanguage = "en";

    /**
     * One editor held for the life of the process and shared by every setter, so uncommitted puts
     * from one caller are written by another caller's commit.
     */
    public static SharedPreferences.Editor editor;
    private InputState appConfig = HitapApp.getInstance().inputState;
    private LanguageComparator languageComparator;

    protected AppPrefs() {
        context = HitapApp.getInstance().getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        KeyboardConfig.getInstance();
    }

    /**
     * Creates the instance once under the class lock. When the first-start flag is set, it clears
     * the flag and seeds defaults; later calls only return the instance.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
            // The instance is assigned before this block, so if seeding throws partway, later
            // calls return it without running the seeding again.
            if (instance.appConfig.firstStart.get()) {
                instance.appConfig.firstStart.set(false);
                // store the default languages that are not stored yet
                HitapLog.logInfo(TAG, "addActivateLans()");
                List<LanBean> defaultLans = KeyboardConfig.getInstance().lanBeans;
                List<LanBean> installedLans = ThemeDatabase.getInstance().getLanguages();
                // Only languages missing from the database are saved, and matching relies on
                // LanBean equality. A default that is already installed is not re-added to the
                // active list, even when it is marked used.
                for (LanBean defaultLan : defaultLans) {
                    boolean installed = installedLans.contains(defaultLan);
                    if (!installed) {
                        ThemeDatabase.getInstance().saveLanguage(defaultLan);
                        if (defaultLan.isUsed) {
                            instance.addActiveLanguage(defaultLan.abbreviation);
                        }
                    }
                }
                instance.appConfig.defaultKeyboard.set(KeyboardConfig.getInstance().defaultKeyboard);
                // Resets the saved all-languages string to empty on first start.
                setAllLanguages("");
                setStringRes(R.string.pref_from_channel_id, AppUtils.getChannel(context));
                // Whatever text the theme id file holds is stored unchanged as the source theme
                // id.
                String themeId = FileUtils.readFileContent(new File(
                        ThemeEnv.noHitapThemeIdFile));
                setStringRes(R.string.pref_from_theme_id, themeId);
            }
        }
        return instance;
    }

    /**
     * A counter that addActiveLanguage raises by one for each newly added language; it reads 0
     * when unset.
     */
    public static int getLanEnabled() {
        return prefs.getInt(context.getString(R.string.pref_lanenabed), 0);
    }

    public static void setThemeType(String type) {
        editor.putString("key_theme_type", type);
        editor.commit();
    }

    /**
     * Returns "default_theme" when nothing is stored; ThemeConfig compares this value with
     * "type_writer".
     */
    public static String getThemeType() {
        return prefs.getString("key_theme_type", "default_theme");
    }

    public static void setFirstBeSelected(Boolean value) {
        editor.putBoolean("is_first_be_selected", value);
        editor.commit();
    }
    /**
     * Stays true until setFirstBeSelected stores a value.
     */
    public static Boolean isFirstBeSelected() {
        return prefs.getBoolean("is_first_be_selected", true);
    }

    public static void setAutoSpace(boolean autoSpace) {
        editor.putBoolean(context.getString(R.string.pref_auto_space), autoSpace);
        editor.commit();
    }

    public static boolean isAutoSpace() {
        return prefs.getBoolean(context.getString(R.string.pref_auto_space), true);
    }

    public static void setCapacityError(boolean autoSpace) {
        editor.putBoolean(context.getString(R.string.pref_capacityerror), autoSpace);
        editor.commit();
    }

    public static boolean isCapacityError() {
        return prefs.getBoolean(context.getString(R.string.pref_capacityerror), false);
    }

    /**
     * This only ever sets the download flag to true; no reset is offered here.
     */
    public static void markDownloaded() {
        editor.putBoolean(context.getString(R.string.pref_download), true);
        editor.commit();
    }

    /**
     * Returns -1 when no upgrade state has been stored.
     */
    public static int getUpgradeState() {
        return prefs.getInt(context.getString(R.string.pref_upgrade), -1);
    }

    public static void setUpgradeState(int upgradeState) {
        editor.putInt(context.getString(R.string.pref_upgrade), upgradeState);
        editor.commit();
    }

    public static void disableFeedbackEmail() {
        editor.putBoolean(context.getString(R.string.pref_feedbackemail), false);
        editor.commit();
    }

    public static void setFPoint(boolean fPoint) {
        editor.putBoolean(context.getString(R.string.pref_fpoint), fPoint);
        editor.commit();
    }

    public static boolean isFPoint() {
        return prefs.getBoolean(context.getString(R.string.pref_fpoint), true);
    }

    public static void setAllLanguages(String language){
        editor.putString(context.getString(R.string.pref_alllanguagesave), language);
        editor.commit();
    }

    public static String getAllLanguages(){
        return prefs.getString(context.getString(R.string.pref_alllanguagesave), "");
    }

    /**
     * Falls back to defaultLanguage, which starts as "en".
     */
    public static String getSupportLanguage() {
        return prefs.getString(context.getString(R.string.pref_suppotlanguage), defaultLanguage);
    }

    /**
     * Appends a non-empty code to the comma-separated active list unless it is already present,
     * and raises the enabled count in the same commit. It returns the commit result, or false for
     * an empty or duplicate code. Example: with "fr,de" stored, adding "en" writes "de,fr,en",
     * because the list read back is already sorted.
     */
    public final boolean addActiveLanguage(String language) {
        boolean res = false;
        if (!TextUtils.isEmpty(language)) {
            String value = getActiveLanguages();
            // An empty list splits to a single empty element, which can never match the non-empty
            // code.
            String[] lanArray = value.split(",");
            boolean exist = false;
            for (String str : lanArray) {
                if (str.equals(language)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                // Avoids a leading comma when the list is empty.
                if (value.equals("")) {
                    value += language;
                } else {
                    value += ("," + language);
                }
                editor.putString(context.getString(R.string.pref_activelanguage), value);
                editor.putInt(context.getString(R.string.pref_lanenabed), getLanEnabled() + 1);
                res = editor.commit();
            }
        }
        return res;
    }

    /**
     * Reads the stored list, sorts its codes and joins them back with commas, so a stored
     * "fr,en,de" returns "de,en,fr". An empty or unset value returns an empty string, and the
     * stored value itself is not rewritten.
     */
    public final String getActiveLanguages() {
        String s = prefs.getString(context.getString(R.string.pref_activelanguage), "");
        String newLanguage = "";
        if (!TextUtils.isEmpty(s)) {
            String[] tmp = s.split(",");
            List<String> list = new ArrayList<>();
            for (String item : tmp) {
                list.add(item);
            }
            if (languageComparator == null) {
                languageComparator = new LanguageComparator(this);
            }
            Collections.sort(list); // natural string order
            for (String str : list) {
                if (newLanguage.equals("")) {
                    newLanguage += str;
                } else {
                    newLanguage += "," + str;
                }
            }
        }
        return newLanguage;
    }

    public static String getLanLibVersion(String language) {
        // The key is the resource string formatted with the language code, giving one entry per
        // language; the result is null when none has been stored.
        return prefs.getString(context.getString(R.string.lan_lib_version, language), null);
    }

    public static boolean isDisabledFeature() {
        return false;
    }

    /**
     * The font size of word candidate text. Migrate old value.
     */
    public static int getWordTextSize() {
        // Migrates once. When the new key is absent, it is written from the old text-size key and
        // committed, after which this branch is skipped.
        String key = context.getString(R.string.pref_word_text_size);
        if (!prefs.contains(key)) {
            String key1 = context.getString(R.string.pref_text_size);
            if (prefs.contains(key1)) {
                int value = prefs.getInt(context.getString(R.string.pref_text_size), 1);
                // A positive old size is shifted by 3, so old 2 becomes 5. A value of 0 or below
                // is copied as it is, and with no old key the size starts at 4.
                if(value > 0) {
                    editor.putInt(key, value + 3);
                } else {
                    editor.putInt(key, value);
                }
            } else {
                // add new word size
                editor.putInt(key, 4);
            }
            editor.commit();
        }
        return prefs.getInt(key, 4);
    }

    public static void setForceExtractTheme(boolean needForceExtractTheme) {
        editor.putBoolean(context.getString(R.string.need_force_extract_theme), needForceExtractTheme);
        editor.commit();
    }

    public static boolean isForceExtractTheme() {
        return prefs.getBoolean(context.getString(R.string.need_force_extract_theme), true);
    }

    public static void setResourceResolution(int resolution) {
        editor.putInt(context.getString(R.string.resource_resolution), resolution);
        editor.commit();
    }

    /**
     * Returns 0 when no resolution has been stored.
     */
    public static int getResourceResolution() {
        return prefs.getInt(context.getString(R.string.resource_resolution), 0);
    }

    public static void setThemeFraction(int value) {
        editor.putInt(context.getString(R.string.pref_theme_fraction), value);
        editor.commit();
    }

    public static int getThemeFraction() {
        return prefs.getInt(context.getString(R.string.pref_theme_fraction), 0);
    }

    public static String getStringPref(String prefsKey, String defValue) {
        return prefs.getString(prefsKey, defValue);
    }

    public static String getStringResPref(int keyId, String defValue) {
        return prefs.getString(context.getString(keyId), defValue);
    }

    public static boolean getBooleanPref(String prefsKey, boolean defValue) {
        return prefs.getBoolean(prefsKey, defValue);
    }

    public static boolean getBooleanResPref(int keyId, boolean defValue) {
        return prefs.getBoolean(context.getString(keyId), defValue);
    }

    /**
     * Returns -1 when the key is absent, while getLongPref below returns 0.
     */
    public static int getIntPref(String prefsKey) {
        return prefs.getInt(prefsKey, -1);
    }

    public static int getIntResPref(int keyId, int defValue) {
        return prefs.getInt(context.getString(keyId), defValue);
    }

    public static long getLongPref(String prefsKey) {
        return prefs.getLong(prefsKey, 0L);
    }

    public static long getLastStartTaskTime() {
        return prefs.getLong(context.getString(R.string.last_start_task_time), 0L);
    }

    public static void setLongPref(String prefsKey, long value) {
        editor.putLong(prefsKey, value);
        editor.commit();
    }

    public static void setStringRes(int keyId, String value) {
        putString(context.getString(keyId), value, true);
    }

    /**
     * Leaves the string in the shared editor without committing; it is written by the next commit
     * from any setter.
     */
    public static void setStringResNoCommit(int keyId, String value) {
        putString(context.getString(keyId), value, false);
    }

    /**
     * Despite the parameter name, a true value commits synchronously rather than calling apply.
     */
    public static void putString(String key, String value, boolean apply) {
        editor.putString(key, value);
        if(apply) {
            editor.commit();
        }
    }

    public static void setBooleanRes(int keyId, boolean value) {
        putBoolean(context.getString(keyId), value, true);
    }

    public static void putBooleanRes(int keyId, boolean value, boolean apply) {
        putBoolean(context.getString(keyId), value, apply);
    }

    public static void putBoolean(String key, boolean value, boolean apply) {
        editor.putBoolean(key, value);
        if(apply) {
            editor.commit();
        }
    }

    public static void setIntRes(int keyId, int value) {
        putInt(context.getString(keyId), value, true);
    }

    public static void setIntResNoCommit(int keyId, int value) {
        putInt(context.getString(keyId), value, false);
    }

    public static void putInt(String key, int value, boolean commit) {
        editor.putInt(key, value);
        if(commit) {
            editor.commit();
        }
    }

    public static void setPcThemeBitmapCutPath(String path) {
        editor.putString(context.getString(R.string.pref_pc_theme_bitmap_cut_path), path);
        editor.commit();
    }

    /**
     * mark pc theme bitmap cut enable
     */
    public static void setPcThemeBitmapCutEnable(boolean isPcThemeBitmapCutEnable) {
        editor.putBoolean(context.getString(R.string.pref_pc_theme_bitmap_cut_enable), isPcThemeBitmapCutEnable);
        editor.commit();
    }

    public static void setPcThemeBitmapCutBrightness(int brightness) {
        editor.putInt(context.getString(R.string.pref_pc_theme_bitmap_cut_brightness), brightness);
        editor.commit();
    }

    public static void setPcThemeBitmapCutAlpha(int alpha) {
        editor.putInt(context.getString(R.string.pref_pc_theme_bitmap_cut_alpha), alpha);
        editor.commit();
    }

    public static void setPcThemeBitmapCutColor(String color){
        editor.putString(context.getString(R.string.pref_pc_theme_bitmap_cut_color), color);
        editor.commit();
    }

    public static void setWallpaperThemeEnable(boolean enable) {
        editor.putBoolean(context.getString(R.string.pref_wallpaper_theme_enable), enable);
        editor.commit();
    }
}
