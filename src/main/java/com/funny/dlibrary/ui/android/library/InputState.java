/*
 * Gathers the keyboard's persistent settings as public final wrappers that share one private
 * SharedPreferences file, "input_state", opened once in the constructor. Each wrapper holds its
 * key, which is the field's name. Boolean, int and string wrappers also hold a default that is
 * returned while the key is absent. popupSettings and themeSettings wrap other settings instead of
 * keys: popupSettings reads through keyPopup and themeSettings through currentThemeName, so both
 * show writes made through those fields. Subclasses add keys to the same file through the
 * protected prefs.
 */
package com.funny.dlibrary.ui.android.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.funny.dlibrary.config.prefs.BooleanSetting;
import com.funny.dlibrary.config.prefs.IntSetting;
import com.funny.dlibrary.config.prefs.LongSetting;
import com.funny.dlibrary.config.prefs.StringListSetting;
import com.funny.dlibrary.config.prefs.StringSetting;
import com.funny.dlibrary.core.model.DownloadTask;
import com.funny.dlibrary.settings.popup.PopupSettings;

/**
 * The keyboard's typed settings, each a key (its field name) and a default in the
 * "input_state" SharedPreferences.
 */
public class InputState {
    /**
     * This is assigned first in the constructor, and subclass field initializers such as those in
     * KeyboardPrefs run only after this constructor returns, so they already see it non-null.
     */
    protected final SharedPreferences prefs;

    // typing
    public final BooleanSetting autoCapitalize;
    public final BooleanSetting autoSymbolPair;
    public final BooleanSetting highlight;
    public final BooleanSetting keyPopup;
    /**
     * This has no key of its own; its preview flag is whatever keyPopup stores.
     */
    public final PopupSettings popupSettings;
    public final BooleanSetting textEditSelectMode;
    public final BooleanSetting settings;
    public final IntSetting hindiKeyboardMode;
    public final StringSetting currentLanguage;
    public final StringSetting defaultKeyboard;
    /**
     * The list is stored as one comma-joined string, so a lexicon name that contains a comma comes
     * back as several entries.
     */
    public final StringListSetting ignoredLexicons;

    // fast input bar
    public final BooleanSetting fastInput;
    public final BooleanSetting cadFastInput;
    public final BooleanSetting smallScreenLimit;
    public final BooleanSetting fastInputTip;
    public final BooleanSetting fastInputPopupShown;
    public final BooleanSetting emojiLoaded;

    // sound and vibration
    public final BooleanSetting soundEnabled;
    public final BooleanSetting vibrateEnabled;

    // keyboard panel
    public final BooleanSetting keyboardSwitch;
    public final BooleanSetting keyboardVisible;

    // theme
    public final StringSetting currentThemeName;
    public final StringSetting currentThemeId;
    /**
     * This reads its name from currentThemeName, so both expose the same stored value.
     */
    public final ThemeSettings themeSettings;

    // first start and the rating tip
    public final BooleanSetting firstStart;
    /**
     * A LongSetting reads 0 until it is first written, so 0 here means no time was recorded.
     */
    public final LongSetting firstLaunchTime;
    public final LongSetting commentTipTime;
    public final BooleanSetting commentTipDisabled;

    // daily reports
    public final LongSetting lastReportTime;
    /**
     * Each task keeps its own key holding a yyyy-MM-dd completion date. An unwritten task reads
     * "1970-01-01" and so counts as due.
     */
    public final DownloadTask emojiSetting;
    public final DownloadTask faceBarSetting;
    public final DownloadTask symbolReportFlag;
    public final DownloadTask thirdFaceReportFlag;
    public final DownloadTask launchTaskFile;
    public final DownloadTask launchSettingFile;
    public final DownloadTask keyboardLaunchFile;

    public InputState(Context context) {
        // Every setting below writes into this one private file. The key strings must stay
        // distinct from one another and from subclass keys such as "themeReady", or two settings
        // would overwrite each other.
        prefs = context.getSharedPreferences("input_state", Context.MODE_PRIVATE);
        autoCapitalize = new BooleanSetting(prefs, "autoCapitalize", true);
        autoSymbolPair = new BooleanSetting(prefs, "autoSymbolPair", false);
        highlight = new BooleanSetting(prefs, "highlight", true);
        keyPopup = new BooleanSetting(prefs, "keyPopup", true);
        // This is built after keyPopup is assigned because it keeps that reference rather than a
        // key.
        popupSettings = new PopupSettings(keyPopup);
        textEditSelectMode = new BooleanSetting(prefs, "textEditSelectMode", false);
        settings = new BooleanSetting(prefs, "settings", false);
        hindiKeyboardMode = new IntSetting(prefs, "hindiKeyboardMode", 0);
        currentLanguage = new StringSetting(prefs, "currentLanguage", "en");
        defaultKeyboard = new StringSetting(prefs, "defaultKeyboard", "");
        ignoredLexicons = new StringListSetting(prefs, "ignoredLexicons");
        fastInput = new BooleanSetting(prefs, "fastInput", false);
        cadFastInput = new BooleanSetting(prefs, "cadFastInput", false);
        smallScreenLimit = new BooleanSetting(prefs, "smallScreenLimit", true);
        fastInputTip = new BooleanSetting(prefs, "fastInputTip", true);
        fastInputPopupShown = new BooleanSetting(prefs, "fastInputPopupShown", true);
        emojiLoaded = new BooleanSetting(prefs, "emojiLoaded", false);
        soundEnabled = new BooleanSetting(prefs, "soundEnabled", true);
        vibrateEnabled = new BooleanSetting(prefs, "vibrateEnabled", false);
        keyboardSwitch = new BooleanSetting(prefs, "keyboardSwitch", false);
        keyboardVisible = new BooleanSetting(prefs, "keyboardVisible", false);
        currentThemeName = new StringSetting(prefs, "currentThemeName", "");
        currentThemeId = new StringSetting(prefs, "currentThemeId", "-1000");
        themeSettings = new ThemeSettings(currentThemeName,
                context.getFilesDir().getAbsolutePath() + "/.theme/");
        firstStart = new BooleanSetting(prefs, "firstStart", true);
        firstLaunchTime = new LongSetting(prefs, "firstLaunchTime");
        commentTipTime = new LongSetting(prefs, "commentTipTime");
        commentTipDisabled = new BooleanSetting(prefs, "commentTipDisabled", false);
        lastReportTime = new LongSetting(prefs, "lastReportTime");
        emojiSetting = new DownloadTask(prefs, "emojiSetting");
        faceBarSetting = new DownloadTask(prefs, "faceBarSetting");
        symbolReportFlag = new DownloadTask(prefs, "symbolReportFlag");
        thirdFaceReportFlag = new DownloadTask(prefs, "thirdFaceReportFlag");
        launchTaskFile = new DownloadTask(prefs, "launchTaskFile");
        launchSettingFile = new DownloadTask(prefs, "launchSettingFile");
        keyboardLaunchFile = new DownloadTask(prefs, "keyboardLaunchFile");
    }
}
