/*
 * Record for one grid header: its view, its container, a tag and a header flag.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import android.view.View;
import android.view.ViewGroup;

final class HeaderHolder {
    public boolean isHeader;
    public View view;
    public Object tag;
    public ViewGroup container;
}
