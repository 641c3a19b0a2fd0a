/*
 * Builds the quick-setting panel. The constructor resolves text colors from the active theme,
 * derives item sizes from the screen width minus the side insets, sets the background, inflates
 * the layout, sizes a three-column grid and then fills it through settingBeansRefresh. A tapped
 * item comes back through onSettingSelected, which starts a settings activity, switches to
 * keyboard resizing or opens one of three popups sized to cover the keyboard plus the candidate
 * bar. The popups are held in fields so that handleBackPress can close them one per press, while
 * onClick handles the update tip panel and its close button.
 */
package com.dalrizo.sdnewew.keyboard.cansetting;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;
import com.dalrizo.sdnewew.keyboard.KeyStyleManager;
import com.dalrizo.sdnewew.keyboard.KeyboardLayout;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.keyboard.textedit.TextEditPopup;
import com.dalrizo.sdnewew.keyboard.textedit.TextEditView;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.ForecastingPopupHolder;
import com.dalrizo.sdnewew.settings.ui.SettingFlyWordActivity;
import com.dalrizo.sdnewew.settings.ui.SettingLanActivity;
import com.dalrizo.sdnewew.settings.ui.SettingOneActivity;
import com.dalrizo.sdnewew.settings.ui.VibratePopupHolder;
import com.dalrizo.sdnewew.settings.ui.bean.CanSettingBean;
import com.dalrizo.sdnewew.ui.DrawableStates;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.ui.candidate.ThemeLoader;
import com.dalrizo.sdnewew.ui.candidate.ThemeManager;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.IniFile;
import com.dalrizo.sdnewew.util2.IniParser;
import com.dalrizo.sdnewew.util2.KeyboardHeightUtils;
import com.dalrizo.sdnewew.wallpaper.ColorAverager;
import com.dalrizo.sdnewew.wallpaper.WallpaperBackground;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Quick setting panel shown in the candidate region. Provides access to the
 * full settings, keyboard adjustment, languages, fly words, prediction,
 * vibration and text editing.
 */
public final class CanSettingPanel extends LinearLayout implements View.OnClickListener, CanSettingClickListener {

    private int leftInset = 0;
    private int rightInset = 0;
    /**
     * Grid position for each entry of nameIds, matched by index. A value of -1 drops that entry,
     * so the fly-word entry is left out and six items remain. Both arrays hold the same order.
     */
    private int landscapePositions[] = new int[]{1, 2, 3, -1, 4, 6, 5};
    private int portraitPositions[] = new int[]{1, 2, 3, -1, 4, 6, 5};
    /**
     * String resource ids that name each setting. They also key the icon map and select the branch
     * taken in onSettingSelected.
     */
    private int nameIds[] = new int[]{R.string.setting_voice_press_vibrate, R.string.candidate_setting_adjust_keyboard, R.string.candidate_setting_lan, R.string.candidate_setting_fly_word, R.string.setting_function_name_relevance, R.string.candidate_setting_more, R.string.candidate_setting_text_edit};
    /**
     * Rebuilt by settingBeansRefresh and handed to the adapter as is, so the adapter and this list
     * share the same beans.
     */
    public ArrayList<CanSettingBean> settingBeans = new ArrayList<CanSettingBean>();
    /**
     * Icons keyed by the string resource id of each setting.
     */
    private HashMap<Integer, Drawable> iconDrawables;

    private GridView grid;
    private int screenWidth;
    private int panelHeight;
    private int rowSpacing;
    private int paddingX;
    private int paddingY;
    private int itemWidth;
    private int itemHeight;
    private int itemTextSize;
    private CanSettingAdapter adapter;
    public RelativeLayout tipsPanel;
    public LinearLayout closeTips;
    private BaseKeyboardView container;
    public FunnyIME ime;

    private InputState inputState;
    private AppPrefs settings;
    /**
     * Replaced by a new holder each time its item is tapped. It is kept so that handleBackPress
     * can dismiss it.
     */
    public ForecastingPopupHolder settingsPopup;
    public VibratePopupHolder vibratePopup;

    private int normalColor;
    private int pressedColor;
    private ColorStateList colorStates;
    /**
     * Pixels per reference-layout unit, applied to spacing, padding, item size and text size.
     */
    private float scale;

    /**
     * Created on first use and reused on later taps.
     */
    public TextEditPopup textEditPopup;

    public CanSettingPanel(FunnyIME ime, BaseKeyboardView container) {
        super(ime);
        this.container = container;
        this.ime = ime;
        this.settings = AppPrefs.getInstance();

        Resources resources = ime.getResources();
        this.inputState = HitapApp.getInstance().inputState;

        this.normalColor = resources.getColor(R.color.ime_function_setting_text_color);
        // The pressed color matches the normal color unless the theme file overrides it.
        this.pressedColor = this.normalColor;
        // custom theme colors apply only outside the default and wallpaper themes
        ThemeManager tm = ThemeManager.getInstance();
        assert tm.skin != null;
        assert tm.skin.getLayoutPath() != null;
        boolean isOtherTheme = !tm.skin.getLayoutPath().equals(tm.rootPath) && !FunnyIME.wallpaperThemeEnabled;
        if (isOtherTheme && !FunnyIME.wallpaperThemeEnabled) {
            String themeSetPath = this.ime.getFilesDir().getAbsolutePath() + "/.theme/Q_custom/res/phoneSkin.ini";
            File f = new File(themeSetPath);
            // Without the ini file, the resource color stays in place for both states.
            if (f.exists()) {
                IniFile iniFile = IniParser.parse(themeSetPath);
                String iconColorStr = iniFile.getValue("CandidateIMEFunctionView", "ICON_COLOR");
                // ICON_COLOR under CandidateIMEFunctionView wins. Otherwise the color comes from
                // the TEXT_STYLE of CandidateWordView.
                if (iconColorStr == null) {
                    this.normalColor = KeyStyleManager.resolveTextColor(iniFile, "CandidateWordView", "TEXT_STYLE");
                } else {
                    this.normalColor = ThemeLoader.parseColor(iconColorStr);
                }
                this.pressedColor = this.normalColor;
                // The pressed color comes from General BG_PRESSED_COLOR when that key is present;
                // otherwise it stays equal to the normal color.
                iconColorStr = iniFile.getValue("General", "BG_PRESSED_COLOR");
                if (iconColorStr != null) {
                    this.pressedColor = ThemeLoader.parseColor(iconColorStr);
                }
            }
        }
        int colors[] = new int[]{this.normalColor, this.pressedColor};
        // ColorStateList picks the first state set that matches. The not-pressed entry therefore
        // serves every unpressed state, and the second entry serves only pressed ones.
        int states[][] = new int[][]{{-android.R.attr.state_pressed}, {android.R.attr.state_pressed}};
        this.colorStates = new ColorStateList(states, colors);

        // Icons must be loaded before settingBeansRefresh reads them at the end of the
        // constructor.
        refreshIcons();
        Resources r = this.ime.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Taken from the container's height at construction time; before the container is laid
        // out, this is 0.
        panelHeight = this.container.getHeight();
        if (HitapApp.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scale = screenWidth / 1920.0f;
            // Both orientations reduce to (screenWidth - leftInset - rightInset) divided by the
            // reference width, which is 1920 in landscape and 1080 in portrait. Example: a
            // 1920-wide landscape screen with 160-pixel insets on each side gives 1600/1920 =
            // 0.833. That yields rowSpacing 42 and itemHeight 142, and below, itemWidth 193 and
            // text size 33.
            scale = scale * (screenWidth - KeyboardSizeState.getLandscapeWidth() - KeyboardSizeState.getLandscapeHeight()) / screenWidth;
            rowSpacing = (int) (50 * scale + 0.5);
            // Landscape pads the grid with a sixth of the screen width on each side, which is 320
            // pixels on a 1920-wide screen.
            paddingX = screenWidth / 6;
            paddingY = 0;
            itemHeight = (int) (170 * scale + 0.5);
        } else {
            scale = screenWidth / 1080.0f;
            // Portrait example: a 1080-wide screen with no insets gives scale 1. That yields
            // spacing 80, padding 20, items of 232 by 186 and text size 40.
            scale = scale * (screenWidth - KeyboardSizeState.getLandscapeWidth() - KeyboardSizeState.getLandscapeHeight()) / screenWidth;
            rowSpacing = (int) (80 * scale + 0.5);
            paddingX = (int) (20 * scale + 0.5);
            paddingY = (int) (20 * scale + 0.5);
            itemHeight = (int) (186 * scale + 0.5);
        }
        // Adding 0.5 before the int cast rounds each size to the nearest pixel.
        itemWidth = (int) (232 * scale + 0.5);
        itemTextSize = (int) (40 * scale + 0.5);
        // The same insets become the grid's left and right margins below.
        leftInset = KeyboardSizeState.getLandscapeWidth();
        rightInset = KeyboardSizeState.getLandscapeHeight();
        if (FunnyIME.wallpaperThemeEnabled) {
            // A value of -1 marks a wallpaper color that has not been computed yet. The average
            // color of the wallpaper bitmap is then computed once and cached in prefs. The cast
            // assumes the wallpaper drawable is a BitmapDrawable. When there is no drawable, c
            // stays -1 and is applied as it is.
            int c = AppPrefs.getIntPref("wallpaper_theme_calculation_color");
            if (c == -1) {
                Drawable d = WallpaperBackground.getInstance(this.ime).getBackgroundDrawable();
                if (d != null) {
                    c = ColorAverager.averageColor(((BitmapDrawable) d).getBitmap());
                    AppPrefs.putInt("wallpaper_theme_calculation_color", c, true);
                }
            }
            setBackgroundColor(c);
        } else {
            // Prefers the candidate bar's pressed background and falls back to the normal one.
            // With neither available, the panel keeps its default background.
            Drawable d = CandidateManager.getInstance(this.ime).getPressedBackground();
            if (d == null) {
                d = CandidateManager.getInstance(this.ime).getNormalBackground();
            }
            if (d != null) {
                setBackgroundDrawable(d);
            }
        }

        // Inflates into this panel. The grid must be found here before settingBeansRefresh sets
        // its adapter.
        LayoutInflater.from(this.ime).inflate(R.layout.can_setting_layout, this);
        grid = (GridView) findViewById(R.id.gv_can_setting_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) grid.getLayoutParams();
        // The grid spans the width between the insets and the container height captured above.
        params.width = screenWidth - leftInset - rightInset;
        params.height = panelHeight;
        params.leftMargin = leftInset;
        params.rightMargin = rightInset;
        grid.setLayoutParams(params);
        grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        grid.setNumColumns(3);
        grid.setVerticalSpacing(rowSpacing);
        grid.setPadding(paddingX, paddingY, paddingX, paddingY);
        tipsPanel = (RelativeLayout) findViewById(R.id.panel_tips);
        tipsPanel.setOnClickListener(this);
        closeTips = (LinearLayout) findViewById(R.id.close_tips);
        closeTips.setOnClickListener(this);

        AppPrefs.getInstance();
        // The update tip shows only when its pref is on and the stored last-tip version is above
        // the installed version code. The stored value defaults to the installed code, so with
        // nothing stored the two are equal and the panel stays hidden.
        boolean isOpen = AppPrefs.getBooleanResPref(R.string.pref_keyboard_settings_panel_tip, false);
        int versionCode = AppUtils.getVersionCode(this.ime);
        int lastTipVersionCode = AppPrefs.getIntResPref(R.string.pref_keyboard_last_tip_version, versionCode);
        if (isOpen && lastTipVersionCode > versionCode) {
            tipsPanel.setVisibility(View.VISIBLE);
        }

        // Needs both the grid and the icon map, so it runs last.
        settingBeansRefresh();
    }

    /**
     * Takes the icon map held by CandidateManager's word list, without copying it. Each non-null
     * drawable is put into the enabled state; null entries are skipped.
     */
    private void refreshIcons() {
        iconDrawables = CandidateManager.getInstance(ime).getWordList().settingIcons;
        for (Drawable d : iconDrawables.values()) {
            if (d != null) {
                d.setState(DrawableStates.stateEnabled);
            }
        }
    }

    /**
     * Rebuilds settingBeans for the current orientation and installs a new adapter on every call.
     * Only the "more" entry can carry the new-feature badge, which is taken from the to-settings
     * tip pref. After the position sort, the order is vibrate, adjust keyboard, languages,
     * prediction relevance, text edit and more, laid out as two rows of three.
     */
    private void settingBeansRefresh() {
        settingBeans.clear();
        boolean hasNewFeature = AppPrefs.getBooleanResPref(R.string.pref_keyboard_to_settings_tip, false);
        if (HitapApp.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            for (int i = 0; i < nameIds.length; i++) {
                if (landscapePositions[i] == -1) {
                    continue;
                }
                CanSettingBean bean = new CanSettingBean();
                bean.nameID = nameIds[i];
                bean.position = landscapePositions[i];
                // This is null when the map has no entry for the id, and the item then shows no
                // image.
                bean.icon = iconDrawables.get(bean.nameID);
                if (hasNewFeature) {
                    if (bean.nameID == R.string.candidate_setting_more) {
                        bean.hasNewFeature = hasNewFeature;
                    }
                }
                settingBeans.add(bean);
            }
        } else {
            for (int i = 0; i < nameIds.length; i++) {
                if (portraitPositions[i] == -1) {
                    continue;
                }
                CanSettingBean bean = new CanSettingBean();
                bean.nameID = nameIds[i];
                bean.position = portraitPositions[i];
                bean.icon = iconDrawables.get(bean.nameID);
                if (hasNewFeature) {
                    if (bean.nameID == R.string.candidate_setting_more) {
                        bean.hasNewFeature = hasNewFeature;
                    }
                }
                settingBeans.add(bean);
            }
        }
        // Sorts by the position field, so the order of nameIds itself does not matter.
        Collections.sort(settingBeans, new PositionComparator(this));

        // Sizes, colors and the listener must be set before setAdapter, because getView reads them
        // on the first bind.
        adapter = new CanSettingAdapter(ime, settingBeans);
        adapter.itemWidth = itemWidth;
        adapter.itemHeight = itemHeight;
        adapter.textSize = itemTextSize;
        adapter.textColors = colorStates;
        adapter.listener = this;
        grid.setAdapter(adapter);
    }

    /**
     * Plays sound 0, then dispatches on the bean's string id. Activity launches add
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a context that
     * is not an Activity. Each launch is followed by a return to the default keyboard.
     */
    @Override
    public final void onSettingSelected(CanSettingBean bean) {
        SoundPlayer.getInstance().play(0, null);
        switch (bean.nameID) {
            case R.string.candidate_setting_adjust_keyboard:
                // Switches to the default keyboard first. If the keyboard is visible, the next
                // step is posted as message 37 after 200 ms; otherwise the resize popup opens at
                // once.
                inputState.keyboardSwitch.set(true);
                ime.restoreDefaultKeyboard();
                if (inputState.keyboardVisible.get()) {
                    ime.handler.sendEmptyMessageDelayed(37, 200);
                } else {
                    ime.showResizePopup();
                }
                break;

            case R.string.candidate_setting_lan:
                AppPrefs.getInstance();
                // Turns pref_show_lexicon off before opening the language settings.
                AppPrefs.setBooleanRes(R.string.pref_show_lexicon, false);
                Intent languageIntent = new Intent(ime, SettingLanActivity.class);
                languageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (ime != null) {
                    ime.startActivity(languageIntent);
                }
                if (ime != null) {
                    ime.restoreDefaultKeyboard();
                }
                break;

            case R.string.candidate_setting_more:
                Intent settingsIntent = new Intent(ime, SettingOneActivity.class);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingsIntent.putExtra("call_from", 1);
                if (ime != null) {
                    ime.startActivity(settingsIntent);
                }
                if (ime != null) {
                    ime.restoreDefaultKeyboard();
                }
                // The badge is cleared only once. The bean flag and the pref both go false, the
                // grid rebinds to hide the badge, and the tips panel is shown.
                if (bean.hasNewFeature) {
                    bean.hasNewFeature = false;
                    AppPrefs.setBooleanRes(R.string.pref_keyboard_to_settings_tip, false);
                    adapter.notifyDataSetChanged();
                    tipsPanel.setVisibility(View.VISIBLE);
                }
                break;

            case R.string.setting_function_name_relevance: {
                // A new holder is created on every tap and replaces the earlier reference. It is
                // shown only when it is not already showing and its anchor is on screen with a
                // window token, because showAtLocation needs an attached window.
                settingsPopup = new ForecastingPopupHolder(ime, this);
                ForecastingPopupHolder holder = settingsPopup;
                if (!holder.isShowing() && holder.popup != null && holder.anchorView != null
                        && holder.anchorView.isShown() && holder.anchorView.getWindowToken() != null) {
                    boolean extraRowEnabled = holder.appState.keyboardVisible.get();
                    // Landscape never adds the extra row; in portrait, the extra row follows
                    // keyboardVisible.
                    boolean useExtraRow = holder.ime.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? false : extraRowEnabled;
                    KeyboardLayout keyboard = holder.ime.getKeyboardView().getKeyboard();
                    int keyboardHeight = keyboard.keyboardHeight;
                    // Example: keyboardHeight 600, extra height 100 and offset 20 give (int) 680.5
                    // = 680. With a zero KeyboardSizeState.paddingX and a 120-pixel candidate
                    // view, the popup height becomes 800.
                    int popupHeight = useExtraRow ? (int) (keyboard.keyboardHeight + KeyboardHeightUtils.getExtraHeight(keyboard.keyboardHeight) - holder.offset + 0.5F) : keyboardHeight;
                    // the popup covers the keyboard plus the candidate bar
                    int candidateHeight = KeyboardSizeState.paddingX;
                    // A KeyboardSizeState.paddingX of 0 falls back to the candidate view's current
                    // height.
                    int barHeight = candidateHeight == 0 ? ime.candidateView.getHeight() : candidateHeight;
                    holder.popup.setHeight(popupHeight + barHeight);
                    holder.popup.showAtLocation(holder.anchorView, Gravity.BOTTOM, 0, 0);
                }
                break;
            }
            case R.string.setting_voice_press_vibrate: {
                // Any earlier vibrate popup is dismissed and dropped before a new one is built, so
                // at most one is referenced at a time.
                if (vibratePopup != null) {
                    if (vibratePopup.isShowing()) {
                        vibratePopup.dismiss();
                    }
                    vibratePopup = null;
                }
                vibratePopup = new VibratePopupHolder(ime, this);
                VibratePopupHolder holder = vibratePopup;
                if (!holder.isShowing() && holder.popup != null && holder.anchorView != null
                        && holder.anchorView.isShown() && holder.anchorView.getWindowToken() != null) {
                    boolean extraRowEnabled = holder.appState.keyboardVisible.get();
                    boolean useExtraRow = holder.ime.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? false : extraRowEnabled;
                    KeyboardLayout keyboard = holder.ime.getKeyboardView().getKeyboard();
                    int keyboardHeight = keyboard.keyboardHeight;
                    // Uses the same height rule as the prediction popup, but subtracts the
                    // holder's scale instead of an offset.
                    int popupHeight = useExtraRow ? (int) (keyboard.keyboardHeight + KeyboardHeightUtils.getExtraHeight(keyboard.keyboardHeight) - holder.scale + 0.5F) : keyboardHeight;
                    // the popup covers the keyboard plus the candidate bar
                    int candidateHeight = KeyboardSizeState.paddingX;
                    int barHeight = candidateHeight == 0 ? ime.candidateView.getHeight() : candidateHeight;
                    holder.popup.setHeight(popupHeight + barHeight);
                    holder.popup.showAtLocation(holder.anchorView, Gravity.BOTTOM, 0, 0);
                }
                break;
            }
            case R.string.candidate_setting_fly_word:
                Intent flyWordIntent = new Intent(ime, SettingFlyWordActivity.class);
                flyWordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (ime != null) {
                    ime.startActivity(flyWordIntent);
                }
                if (ime != null) {
                    ime.restoreDefaultKeyboard();
                }
                break;

            case R.string.candidate_setting_text_edit: {
                // hidePopup closes any open instance first, so the not-showing check below can
                // pass on a repeated tap.
                if (textEditPopup == null) {
                    textEditPopup = new TextEditPopup(ime, this);
                }
                textEditPopup.hidePopup();
                TextEditPopup popup = textEditPopup;
                if (!popup.isPopupShowing() && popup.popup != null && popup.anchor != null
                        && popup.anchor.isShown() && popup.anchor.getWindowToken() != null) {
                    EventBus.getDefault().register(popup);
                    boolean extraRowEnabled = popup.config.keyboardVisible.get();
                    boolean useExtraRow = popup.ime.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? false : extraRowEnabled;
                    KeyboardLayout keyboard = popup.ime.getKeyboardView().getKeyboard();
                    int popupHeight = keyboard.keyboardHeight;
                    if (useExtraRow) {
                        popupHeight = (int) (keyboard.keyboardHeight + KeyboardHeightUtils.getExtraHeight(keyboard.keyboardHeight) - popup.padding + 0.5F);
                    }
                    TextEditView editView = popup.content;
                    // The computed height is pushed into the edit view and its adapter before
                    // rebinding, so the content matches the popup height set below.
                    if (editView.adapter != null) {
                        editView.adapter.keyboardHeight = popupHeight;
                    }
                    editView.setCurKeyboardHeight(popupHeight);
                    if (editView.adapter != null) {
                        editView.adapter.notifyDataSetChanged();
                    }
                    // the popup covers the keyboard plus the candidate bar
                    int candidateHeight = KeyboardSizeState.paddingX;
                    int barHeight = candidateHeight == 0 ? ime.candidateView.getHeight() : candidateHeight;
                    popup.popup.setHeight(popupHeight + barHeight);
                    popup.popup.showAtLocation(popup.anchor, Gravity.BOTTOM, 0, 0);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Ignores the parent's measure specs and measures exactly to the container's current width and
     * height, so the panel fills the keyboard area.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(container.getHeight(), View.MeasureSpec.EXACTLY);
        super.onMeasure(w, h);
    }

    /**
     * Closes at most one layer per back press, in this order: the prediction dialog, the
     * prediction popup, the vibrate popup, then the text edit popup. Returns true when something
     * was closed and false when none was open.
     */
    public final boolean handleBackPress() {
        if (settingsPopup != null) {
            if (settingsPopup.forecastingDialog != null && settingsPopup.forecastingDialog.isShowing()) {
                settingsPopup.dismissForecasting();
                return true;
            }
            if (settingsPopup.isShowing()) {
                settingsPopup.dismiss();
                return true;
            }
        }
        if (vibratePopup != null && vibratePopup.isShowing()) {
            vibratePopup.dismiss();
            // Only the vibrate reference is cleared here. The prediction and text edit objects
            // stay referenced after closing.
            vibratePopup = null;
            return true;
        }
        if (textEditPopup != null && textEditPopup.isPopupShowing()) {
            textEditPopup.hidePopup();
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.panel_tips:
                // pref_apk_status selects the update route. A value of 1 opens SettingOneActivity
                // with the status and URL as extras, but only when a URL is stored. A value of 2
                // opens this package's Google Play page. Any other value does nothing.
                int updateChannel = AppPrefs.getIntResPref(R.string.pref_apk_status, 0);
                String url = AppPrefs.getStringResPref(R.string.pref_apk_url, null);
                if (updateChannel == 1) {
                    if (url != null) {
                        Intent intent = new Intent();
                        intent.setClass(ime, SettingOneActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("update_channel", updateChannel);
                        b.putString("update_url", url);
                        intent.putExtras(b);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ime.startActivity(intent);
                    }
                } else if (updateChannel == 2) {
                    AppUtils.openGooglePlay(ime, ime.getPackageName());
                }
                break;
            case R.id.close_tips:
                // Hiding the panel also turns the tip pref off, so a panel built later keeps the
                // tips hidden.
                tipsPanel.setVisibility(View.GONE);
                AppPrefs.setBooleanRes(R.string.pref_keyboard_settings_panel_tip, false);
                break;
            default:
                break;
        }
    }
}
