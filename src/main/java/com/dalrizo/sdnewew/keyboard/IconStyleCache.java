package com.dalrizo.sdnewew.keyboard;

import java.util.HashMap;

/**
 * Each construction overwrites the static defaultStyle. KeyMetricsCache copies it, so an instance
 * must exist before KeyMetricsCache is built, or the shadow defaults are null.
 */
final class IconStyleCache {
    static ShadowStyle defaultStyle;
    HashMap<String, ShadowStyle> styles;

    public IconStyleCache() {
        this.styles = new HashMap<String, ShadowStyle>();
        ShadowStyle defaults = new ShadowStyle();
        defaults.name = null;
        defaults.radius = 0.0f;
        defaults.dy = 0.0f;
        defaults.dx = 0.0f;
        defaults.altDx = 0.0f;
        defaults.altRadius = 0.0f;
        defaults.altDy = 0.0f;
        defaults.color = 0;
        defaults.altColor = 0;
        defaultStyle = defaults;
    }
}
