/*
 * Caches the poster, title and price views of one recommended-theme card, stored as its tag so
 * recycled cards skip lookups.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.widget.TextView;

import com.dalrizo.sdnewew.settings.ui.widget.TagImageView;

final class RecommendThemeHolder {

	TagImageView poster;
	TextView title;
	TextView price;

    final RecommendThemeAdapter owner;

    RecommendThemeHolder(RecommendThemeAdapter owner) {
        this.owner = owner;
    }
	
}
