/*
 * Holds the TextView of a fast-input cell, kept as the cell's view tag.
 */
package com.dalrizo.sdnewew.fastinput;

import android.widget.TextView;

final class ViewHolder {
    public TextView textView;
}
