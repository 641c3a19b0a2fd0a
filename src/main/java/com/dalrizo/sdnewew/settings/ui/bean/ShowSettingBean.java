/*
 * Serializable pair of resource IDs for an icon and its label.
 */
package com.dalrizo.sdnewew.settings.ui.bean;

import java.io.Serializable;

public class ShowSettingBean implements Serializable{
	
	/**
	 * 图标文字
	 */
	public int nameId;
	/**
	 * 图标
	 */
	public int iconId;
	
}
