/*
 * Holds fourteen key strings and no other state. Each value is its constant's name rewritten in
 * mixed case under a "Text_Edit_" prefix.
 */
package com.dalrizo.sdnewew.ui;

/**
 * 浮动文本编辑界面文本图片KEY值
 *
 */
public class INIKeyCode$TextEditIcon {

	// -----------------浮动文本编辑界面------------------
	public static final String TEXT_EDIT_SWITCH_SELECT_MODE = "Text_Edit_Switch_Select_Mode";
	public static final String TEXT_EDIT_DEL = "Text_Edit_Del";
	public static final String TEXT_EDIT_COPY = "Text_Edit_Copy";
	public static final String TEXT_EDIT_CUT = "Text_Edit_Cut";
	public static final String TEXT_EDIT_PASTE = "Text_Edit_Paste";
	
	/**
	 * The six SELECT_ keys differ only in their last word. "Text_Edit_Select_All" below shares the
	 * same "Text_Edit_Select_" prefix, so a prefix test on that text matches all seven.
	 */
	public static final String TEXT_EDIT_SELECT_LEFT = "Text_Edit_Select_Left";
	public static final String TEXT_EDIT_SELECT_RIGHT = "Text_Edit_Select_Right";
	public static final String TEXT_EDIT_SELECT_UP = "Text_Edit_Select_Up";
	public static final String TEXT_EDIT_SELECT_DOWN = "Text_Edit_Select_Down";
	public static final String TEXT_EDIT_SELECT_FIRST = "Text_Edit_Select_First";
	public static final String TEXT_EDIT_SELECT_LAST = "Text_Edit_Select_Last";
	
	public static final String TEXT_EDIT_SELECT_ALL = "Text_Edit_Select_All";
	public static final String TEXT_EDIT_BACK = "Text_Edit_Back";
	public static final String TEXT_EDIT_ENTER = "Text_Edit_Enter";
}
