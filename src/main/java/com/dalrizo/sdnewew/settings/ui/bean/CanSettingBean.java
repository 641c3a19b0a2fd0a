/*
 * Holds one settings entry: its position, title resource, icon and new-feature flag. toString
 * reports only position and nameID.
 */
package com.dalrizo.sdnewew.settings.ui.bean;

import android.graphics.drawable.Drawable;

public class CanSettingBean {
	public int position;
	public int nameID;// 应用标题名
	public Drawable icon;// 应用图标
	//对应功能有无新特性
	public boolean hasNewFeature; 
	
	@Override
	public String toString() {
		String str = "CanSettingBean [position=" + position + ", nameID="
				+ nameID + "]";
		return str;
	}
	
	
}
