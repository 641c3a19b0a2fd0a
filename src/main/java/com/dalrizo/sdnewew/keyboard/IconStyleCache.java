/*
 * Holds a map of named shadow styles. Each construction replaces the shared static default with an
 * unnamed, all-zero ShadowStyle, which KeyMetricsCache uses as its label shadow fallback.
 */
package com.dalrizo.sdnewew.keyboard;

import java.util.HashMap;

final class IconStyleCache {
    static ShadowStyle defaultStyle;
    HashMap<String, ShadowStyle> styles;

    public IconStyleCache() {
        this.styles = new HashMap<String, ShadowStyle>();
        ShadowStyle defaults = new ShadowStyle();
        defaults.name = null;
        defaults.radiusNormal = 0.0f;
        defaults.dyNormal = 0.0f;
        defaults.dxNormal = 0.0f;
        defaults.dxPressed = 0.0f;
        defaults.radiusPressed = 0.0f;
        defaults.dyPressed = 0.0f;
        defaults.colorNormal = 0;
        defaults.colorPressed = 0;
        defaultStyle = defaults;
    }
}
