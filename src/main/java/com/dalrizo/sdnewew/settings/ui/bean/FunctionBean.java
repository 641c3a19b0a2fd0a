/*
 * One input method feature item: name and description resource IDs, plus a selection flag.
 */
package com.dalrizo.sdnewew.settings.ui.bean;

/**
 * 输入法功能项
 */
public class FunctionBean {
	public int nameResId;
	public int descpResId;
	public boolean isSelected;
}
