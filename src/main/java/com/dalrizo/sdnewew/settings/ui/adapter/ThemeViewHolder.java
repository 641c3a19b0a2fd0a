/*
 * Keeps a theme cell's poster, selection and delete icons, title and price views.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ThemeViewHolder {
	
	public ImageView poster;
	
	public ImageView selectedIcon;
	
	public ImageView deleteIcon;
	
	TextView title;
	
	TextView price;
	
}
