package com.dalrizo.sdnewew.ui.candidate;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.keyboard.KeyboardLayout;
import com.dalrizo.sdnewew.keyboard.KeyboardParams;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.util2.IniFile;

public final class KeyboardBuilder {
  public KeyboardLayout keyboard;
  public CharSequence keyboardName;

  final CandidateManager owner;

  private KeyboardBuilder(CandidateManager owner) {
    this.owner = owner;
  }

  KeyboardBuilder(CandidateManager owner, byte unused) {
    this(owner);
  }

  /**
   * Loads the keyboard config named {@link #keyboardName} through the {@link ThemeManager}
   * and builds the {@link KeyboardLayout}.
   *
   * @return false if the config is not found
   */
  public final boolean buildKeyboard2() {
    boolean ok = true;

    // IniFile containing the keyboard definition.
    IniFile keyboardIni = CandidateManager.themeManager.findConfig(keyboardName);
    if (keyboardIni == null) {
      ok = false;
      return ok;
    }

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CandidateManager.appContext);
    KeyboardParams params = new KeyboardParams();

    int popupGapSetting = prefs.getInt(CandidateManager.appContext.getString(R.string.pref_popup_gap), 1);
    // Index is 4 minus the setting, so the setting must be 0 to 4. The default 1 picks 0.2, 0
    // picks 0.3 and 4 picks -0.1.
    double gapFactor = CandidateManager.gapShifts[CandidateManager.gapShifts.length - popupGapSetting - 1];
    // For example, a 1080-pixel short edge with factor 0.2 gives an offset of 216.
    params.gapOffset = (int) (ThemeEnv.getShortEdgePixels() * gapFactor);

    params.autoResize = true;

    StringBuilder dbgWidth = new StringBuilder();
    dbgWidth.append("buildKeyboard(), leftMove = ").append(KeyboardSizeState.getLandscapeWidth());
    StringBuilder dbgHeight = new StringBuilder();
    dbgHeight.append("buildKeyboard(), rigtMove = ").append(KeyboardSizeState.getLandscapeHeight());

    // The landscape width and height values are the left and right insets of the keys.
    params.paddingLeft = KeyboardSizeState.getLandscapeWidth();
    params.paddingRight = KeyboardSizeState.getLandscapeHeight();
    params.customHeight = KeyboardSizeState.getStoredHeight();

    // The template from loadTemplate is passed as returned, including when no template.ini was
    // found.
    keyboard = new KeyboardLayout(CandidateManager.appContext, keyboardIni, CandidateManager.loadTemplate(), params);
    return ok;
  }
}
