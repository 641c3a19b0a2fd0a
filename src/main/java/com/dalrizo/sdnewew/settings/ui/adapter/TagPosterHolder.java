/*
 * Caches the poster, icon, title, price and badge views of one ThemeListAdapter row, with a
 * reference back to that adapter.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalrizo.sdnewew.settings.ui.widget.TagImageView;

final class TagPosterHolder {
	public TagImageView poster;
	public ImageView icon;
	TextView title;
	TextView price;
	public ImageView badge;

    final ThemeListAdapter owner;

    TagPosterHolder(ThemeListAdapter owner) {
        this.owner = owner;
    }
	
}
