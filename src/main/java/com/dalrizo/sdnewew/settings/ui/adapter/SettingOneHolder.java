/*
 * Caches the four child views of one settings row, kept as the row's tag so recycled rows skip
 * findViewById.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SettingOneHolder {
    public ImageView icon;
    public TextView name;
    public TextView descp;
    public ImageView newFeature;
}
