/*
 * Keeps a map of named text styles. Each construction replaces the static default with an unnamed,
 * centred style sized from the screen's short edge.
 */
package com.dalrizo.sdnewew.keyboard;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalrizo.sdnewew.config.ThemeEnv;

import java.util.HashMap;

final class TextStyleCache {
    static TextStyle defaultStyle;
    HashMap<String, TextStyle> styles;

    public TextStyleCache() {
        this.styles = new HashMap<String, TextStyle>();
        TextStyle defaults = new TextStyle();
        defaults.name = null;
        // Example: a 720-pixel short edge gives 0.06875 × 720 = 49.5, truncated to 49.
        defaults.size = (int)(0.06875 * ThemeEnv.getShortEdgePixels());
        defaults.color = -1;
        defaults.shadowColor = -1;
        defaults.typeface = Typeface.DEFAULT;
        defaults.align = Paint.Align.CENTER;
        defaults.bold = false;
        defaultStyle = defaults;
    }
}
