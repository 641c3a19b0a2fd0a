/*
 * Holds the views of one sound grid item; boundSoundId holds the audioId last bound by getView, or
 * -1 while a recycled view is being rebound.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import android.widget.ImageView;

import com.dalrizo.sdnewew.ui.widget.circularprogressview.CircularProgressView;

final class ViewHolder {
    final CustomSoundAdapter adapter;
    public int boundSoundId;
    public ImageView background;
    public ImageView checkIcon;
    public ImageView deleteIcon;
    public CircularProgressView progressView;

    ViewHolder(CustomSoundAdapter adapter) {
        this.adapter = adapter;
    }
}
