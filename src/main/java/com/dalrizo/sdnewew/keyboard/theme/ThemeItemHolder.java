/*
 * Groups one theme list item's bean with its icon, preview and logo views; all of these fields are
 * public and set by callers.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.widget.ImageView;

import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.ThemeImageView;

/**
 * 每个主题项的界面
 */
public final class ThemeItemHolder {
	
	public ThemeBean themeBean;

	public ImageView iconView;
	
	public ThemeImageView previewView;
	
	public ImageView logoView;
	
	private boolean checked = false;

}
