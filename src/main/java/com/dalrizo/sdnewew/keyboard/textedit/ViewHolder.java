/*
 * Caches the icon, background and label views of one grid cell, so recycled cells are not looked
 * up again.
 */
package com.dalrizo.sdnewew.keyboard.textedit;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	final EditItemAdapter adapter;
    public ImageView icon;
    public ImageView background;
    public TextView text;
    ViewHolder(EditItemAdapter adapter) {
        this.adapter = adapter;
    }
}
