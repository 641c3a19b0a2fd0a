/*
 * Holds eight color key strings whose values are lower snake case, unlike the mixed-case and
 * upper-case keys of the other key classes, so a case-sensitive match needs them written exactly
 * this way.
 */
package com.dalrizo.sdnewew.ui;

public class INIKeyCode$UserColor {


	public static final String THEME_TEXT_NORMAL_COLOR="theme_text_normal_color";
    public static final String THEME_TEXT_PRESS_COLOR="theme_text_press_color";
    public static final String DIALOG_BG_COLOR="dialog_bg_color";
    public static final String CANDIDATE_LAYOUT_COLOR="candidate_layout_color";
    public static final String SYMBOL_TEXT_COLOR="symbol_text_color";
    public static final String VOICE_SWITCH_NORMAL_COLOR="voice_switch_normal_color";
    public static final String VOICE_SWITCH_PRESS_COLOR="voice_switch_press_color";
    public static final String DIALOG_TEXT_COLOR="dialog_text_color";

}
