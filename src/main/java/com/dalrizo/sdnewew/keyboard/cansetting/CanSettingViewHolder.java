/*
 * Holds one grid item's icon, badge and name views. It is stored as the item view's tag so
 * recycled views skip repeated lookups.
 */
package com.dalrizo.sdnewew.keyboard.cansetting;

import android.widget.ImageView;
import android.widget.TextView;

final class CanSettingViewHolder {

    public ImageView icon;
    public ImageView newFeatureIcon;
    public TextView nameText;

    CanSettingViewHolder(CanSettingAdapter adapter) {
        this.adapter = adapter;
    }

    final CanSettingAdapter adapter;
}
