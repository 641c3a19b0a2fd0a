/*
 * Declares only public static final String constants, each an image key whose value repeats the
 * constant's name, except in the EMOJI_ and SYMBOL_ groups; nothing else is stored or computed.
 * Because these are compile-time constants, Java copies their values into the classes that refer
 * to them, so those classes must be recompiled after a value changes.
 */
package com.dalrizo.sdnewew.ui;

/**
 * 键盘按钮图片共用KEY值
 *
 */
public class INIKeyCode$Images {

	public static final String Button_One = "Button_One";
	public static final String Button_Switch = "Button_Switch";
	public static final String Candidate_Down = "Candidate_Down";
	public static final String Candidate_Down_More = "Candidate_Down_More";
	public static final String Candidate_Down_No_More ="Candidate_Down_No_More";
	public static final String Candidate_Up = "Candidate_Up";
	public static final String Candidate_Up_More = "Candidate_Up_More";
	public static final String Candidate_Up_No_More = "Candidate_Up_No_More";
	public static final String Dot_Light = "Dot_Light";
	public static final String Dot_Normal = "Dot_Normal";
	
	public static final String Seek_Thumb_Small  = "Seek_Thumb_Small";
	
	public static final String Theme_Keyboard_Button = "Theme_Keyboard_Button";
	
	/**
	 * From here the constant names differ from their values in letter case. For example,
	 * EMOJI_SYMBOLs holds "Emoji_Symbols" and SYMBOL_MAKEUP holds "Symbol_Makeup", so wherever
	 * these keys are written out, the value text has to be used, not the constant name.
	 */
	public static final String EMOJI_HISTORY = "Emoji_History";
	public static final String EMOJI_SYMBOLs = "Emoji_Symbols";
	public static final String EMOJI_EXPRESSIONs = "Emoji_Expressions";
	public static final String EMOJI_TOOLS = "Emoji_Tools";
	public static final String EMOJI_FOODS = "Emoji_Foods";
	public static final String EMOJI_SYMBOL_DEL = "Emoji_Symbol_Del";
	public static final String EMOJI_ANIMALS = "Emoji_Animals";
	public static final String EMOJI_ARCHITECTUREs = "Emoji_Architectures";
	public static final String EMOJI_SPORTS = "Emoji_Sports";
	
	public static final String SYMBOL_MAKEUP = "Symbol_Makeup";
	public static final String SYMBOL_HAPPY = "Symbol_Happy";
	public static final String SYMBOL_HISTORY = "Symbol_History";
	
	/**
	 * Button backgrounds come as a plain key and a _Press key, here for vibrate and below for
	 * sound. Each pair sits beside a Lower and a Raise icon key.
	 */
	public static final String Vibrate_Bt_Bg = "Vibrate_Bt_Bg";
	public static final String Vibrate_Bt_Bg_Press = "Vibrate_Bt_Bg_Press";
	public static final String Icon_Vibrate_Lower = "Icon_Vibrate_Lower";
	public static final String Icon_Vibrate_Raise = "Icon_Vibrate_Raise";	
	
	public static final String Sound_Bt_Bg = "Sound_Bt_Bg";
	public static final String Sound_Bt_Bg_Press = "Sound_Bt_Bg_Press";

	public static final String Icon_Voice_Lower = "Icon_Voice_Lower";
	public static final String Icon_Voice_Raise = "Icon_Voice_Raise";	
	
	public static final String KeyBg_Default_Latin_5 = "KeyBg_Default_Latin_5";
	
	public static final String Quick_Input_Switch = "Quick_Input_Switch";
}
