/*
 * Builds and memoizes KeyMetrics per key name and language. getMetrics clones a default sized from
 * the screen's short edge, then layers three sources in order: the skin (applyMetrics), the
 * default ini (applyOverrides) and the alternate ini (applyAltOverrides). Each later source
 * overrides only the entries it defines. Results are cached under language prefix plus key name,
 * so each language gets its own set, and stored entries are never rebuilt by this class.
 */
package com.dalrizo.sdnewew.keyboard;

import android.graphics.RectF;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.ui.candidate.ThemeManager;
import com.dalrizo.sdnewew.util2.IniFile;

import java.util.HashMap;

final class KeyMetricsCache {
    HashMap<String, KeyMetrics> metricsByName = new HashMap<>();
    KeyMetrics defaultMetrics;

    /**
     * Reads each attribute from keyName's section in skinSource, falling back to source's value.
     * Some fields ignore source: labelOrientation and both horizontal offsets fall back to 0, both
     * label positions fall back to null, and both paddings are set to 0. W and H take the
     * short-edge pixel count as their base, and label coordinates take the width or height just
     * resolved, so the size lines must come before them.
     */
    static KeyMetrics applyMetrics(KeyMetrics target, KeyMetrics source, String keyName, IniFile skinSource) {
        target.width = ThemeUtils.getScaledInt(skinSource, keyName, "W", ThemeEnv.getShortEdgePixels(), source.width);
        target.height = ThemeUtils.getScaledInt(skinSource, keyName, "H", ThemeEnv.getShortEdgePixels(), source.height);
        target.mode = ThemeUtils.getInteger(skinSource, keyName, "MODE", source.mode);
        target.iconRect = ThemeUtils.getRectF(skinSource, keyName, "ICON_RECT", source.iconRect);
        target.labelOrientation = ThemeUtils.getInteger(skinSource, keyName, "LABEL_ORIENTATION", 0);
        target.labelX = ThemeUtils.getScaledInt(skinSource, keyName, "LABEL_X", target.width, source.labelX);
        target.labelY = ThemeUtils.getScaledInt(skinSource, keyName, "LABEL_Y", target.height, source.labelY);
        target.labelPosition = ThemeUtils.getRectF(skinSource, keyName, "LABEL_POSITION", (RectF) null);
        target.labelVisible = ThemeUtils.getBoolean(skinSource, keyName, "LABEL_VISIBLE", source.labelVisible);
        target.labelStyle = KeyStyleManager.resolveTextStyle(skinSource, keyName, "LABEL_STYLE", source.labelStyle);
        target.labelShadowStyle = KeyStyleManager.resolveShadowStyle(skinSource, keyName, "LABEL_SHADOW_STYLE", source.labelShadowStyle);
        target.labelHorizontalOffset = ThemeUtils.getInteger(skinSource, keyName, "LABEL_HORIZONTAL_OFFSET", 0);
        target.labelPadding = 0;
        target.minorLabelX = ThemeUtils.getScaledInt(skinSource, keyName, "MINOR_LABEL_X", target.width, source.minorLabelX);
        target.minorLabelY = ThemeUtils.getScaledInt(skinSource, keyName, "MINOR_LABEL_Y", target.height, source.minorLabelY);
        target.minorLabelPosition = ThemeUtils.getRectF(skinSource, keyName, "MINOR_LABEL_POSITION", (RectF) null);
        target.minorLabelVisible = ThemeUtils.getBoolean(skinSource, keyName, "MINOR_LABEL_VISIBLE", source.minorLabelVisible);
        target.minorLabelStyle = KeyStyleManager.resolveTextStyle(skinSource, keyName, "MINOR_LABEL_STYLE", source.minorLabelStyle);
        target.minorLabelShadowStyle = KeyStyleManager.resolveShadowStyle(skinSource, keyName, "LABEL_SHADOW_MINOR_STYLE", source.minorLabelShadowStyle);
        target.minorLabelHorizontalOffset = ThemeUtils.getInteger(skinSource, keyName, "MINOR_LABEL_HORIZONTAL_OFFSET", 0);
        target.minorPadding = 0;
        return target;
    }

    /**
     * Same attributes as applyMetrics, but read from the default ini, and every fallback is the
     * metric's current value. Only entries present in that ini change anything, and a null ini
     * leaves metrics untouched. Paddings are still forced to 0.
     */
    static KeyMetrics applyOverrides(KeyMetrics metrics, String keyName) {
        IniFile ini = ThemeUtils.getDefaultIni();
        if (ini != null) {
            metrics.width = ThemeUtils.getScaledInt(ini, keyName, "W", ThemeEnv.getShortEdgePixels(), metrics.width);
            metrics.height = ThemeUtils.getScaledInt(ini, keyName, "H", ThemeEnv.getShortEdgePixels(), metrics.height);
            metrics.mode = ThemeUtils.getInteger(ini, keyName, "MODE", metrics.mode);
            metrics.iconRect = ThemeUtils.getRectF(ini, keyName, "ICON_RECT", metrics.iconRect);
            metrics.labelOrientation = ThemeUtils.getInteger(ini, keyName, "LABEL_ORIENTATION", metrics.labelOrientation);
            // Label coordinates use the width and height as possibly overridden just above.
            metrics.labelX = ThemeUtils.getScaledInt(ini, keyName, "LABEL_X", metrics.width, metrics.labelX);
            metrics.labelY = ThemeUtils.getScaledInt(ini, keyName, "LABEL_Y", metrics.height, metrics.labelY);
            metrics.labelPosition = ThemeUtils.getRectF(ini, keyName, "LABEL_POSITION", metrics.labelPosition);
            metrics.labelVisible = ThemeUtils.getBoolean(ini, keyName, "LABEL_VISIBLE", metrics.labelVisible);
            metrics.labelStyle = KeyStyleManager.resolveTextStyle(ini, keyName, "LABEL_STYLE", metrics.labelStyle);
            metrics.labelShadowStyle = KeyStyleManager.resolveShadowStyle(ini, keyName, "LABEL_SHADOW_STYLE", metrics.labelShadowStyle);
            metrics.labelHorizontalOffset = ThemeUtils.getInteger(ini, keyName, "LABEL_HORIZONTAL_OFFSET", metrics.labelHorizontalOffset);
            metrics.labelPadding = 0;
            metrics.minorLabelX = ThemeUtils.getScaledInt(ini, keyName, "MINOR_LABEL_X", metrics.width, metrics.minorLabelX);
            metrics.minorLabelY = ThemeUtils.getScaledInt(ini, keyName, "MINOR_LABEL_Y", metrics.height, metrics.minorLabelY);
            metrics.minorLabelPosition = ThemeUtils.getRectF(ini, keyName, "MINOR_LABEL_POSITION", metrics.minorLabelPosition);
            metrics.minorLabelVisible = ThemeUtils.getBoolean(ini, keyName, "MINOR_LABEL_VISIBLE", metrics.minorLabelVisible);
            metrics.minorLabelStyle = KeyStyleManager.resolveTextStyle(ini, keyName, "MINOR_LABEL_STYLE", metrics.minorLabelStyle);
            metrics.minorLabelShadowStyle = KeyStyleManager.resolveShadowStyle(ini, keyName, "LABEL_SHADOW_MINOR_STYLE", metrics.minorLabelShadowStyle);
            metrics.minorLabelHorizontalOffset = ThemeUtils.getInteger(ini, keyName, "MINOR_LABEL_HORIZONTAL_OFFSET", metrics.minorLabelHorizontalOffset);
            metrics.minorPadding = 0;
        }
        return metrics;
    }

    /**
     * Identical to applyOverrides but reads the alternate ini. getMetrics runs it last, so the
     * alternate ini wins where both define an entry.
     */
    static KeyMetrics applyAltOverrides(KeyMetrics metrics, String keyName) {
        IniFile ini = ThemeUtils.getAlternateIni();
        if (ini != null) {
            metrics.width = ThemeUtils.getScaledInt(ini, keyName, "W", ThemeEnv.getShortEdgePixels(), metrics.width);
            metrics.height = ThemeUtils.getScaledInt(ini, keyName, "H", ThemeEnv.getShortEdgePixels(), metrics.height);
            metrics.mode = ThemeUtils.getInteger(ini, keyName, "MODE", metrics.mode);
            metrics.iconRect = ThemeUtils.getRectF(ini, keyName, "ICON_RECT", metrics.iconRect);
            metrics.labelOrientation = ThemeUtils.getInteger(ini, keyName, "LABEL_ORIENTATION", metrics.labelOrientation);
            metrics.labelX = ThemeUtils.getScaledInt(ini, keyName, "LABEL_X", metrics.width, metrics.labelX);
            metrics.labelY = ThemeUtils.getScaledInt(ini, keyName, "LABEL_Y", metrics.height, metrics.labelY);
            metrics.labelPosition = ThemeUtils.getRectF(ini, keyName, "LABEL_POSITION", metrics.labelPosition);
            metrics.labelVisible = ThemeUtils.getBoolean(ini, keyName, "LABEL_VISIBLE", metrics.labelVisible);
            metrics.labelStyle = KeyStyleManager.resolveTextStyle(ini, keyName, "LABEL_STYLE", metrics.labelStyle);
            metrics.labelShadowStyle = KeyStyleManager.resolveShadowStyle(ini, keyName, "LABEL_SHADOW_STYLE", metrics.labelShadowStyle);
            metrics.labelHorizontalOffset = ThemeUtils.getInteger(ini, keyName, "LABEL_HORIZONTAL_OFFSET", metrics.labelHorizontalOffset);
            metrics.labelPadding = 0;
            metrics.minorLabelX = ThemeUtils.getScaledInt(ini, keyName, "MINOR_LABEL_X", metrics.width, metrics.minorLabelX);
            metrics.minorLabelY = ThemeUtils.getScaledInt(ini, keyName, "MINOR_LABEL_Y", metrics.height, metrics.minorLabelY);
            metrics.minorLabelPosition = ThemeUtils.getRectF(ini, keyName, "MINOR_LABEL_POSITION", metrics.minorLabelPosition);
            metrics.minorLabelVisible = ThemeUtils.getBoolean(ini, keyName, "MINOR_LABEL_VISIBLE", metrics.minorLabelVisible);
            metrics.minorLabelStyle = KeyStyleManager.resolveTextStyle(ini, keyName, "MINOR_LABEL_STYLE", metrics.minorLabelStyle);
            metrics.minorLabelShadowStyle = KeyStyleManager.resolveShadowStyle(ini, keyName, "LABEL_SHADOW_MINOR_STYLE", metrics.minorLabelShadowStyle);
            metrics.minorLabelHorizontalOffset = ThemeUtils.getInteger(ini, keyName, "MINOR_LABEL_HORIZONTAL_OFFSET", metrics.minorLabelHorizontalOffset);
            metrics.minorPadding = 0;
        }
        return metrics;
    }

    /**
     * Defaults relative to the short edge: width 10%, height 20%, label centred. Example: 720
     * pixels gives width 72, height 144 and the label at (36, 72). The minor label is hidden at
     * the origin.
     */
    public KeyMetricsCache() {
        KeyMetrics defaults = new KeyMetrics();
        defaults.width = (int) (ThemeEnv.getShortEdgePixels() * 0.1);
        defaults.height = (int) (ThemeEnv.getShortEdgePixels() * 0.2);
        defaults.labelX = (int) (defaults.width * 0.5);
        defaults.labelY = (int) (defaults.height * 0.5);
        defaults.labelVisible = true;
        // Reads the static defaults of TextStyleCache and IconStyleCache as they are now; if
        // neither cache has been constructed yet, these style fields are null.
        defaults.labelStyle = TextStyleCache.defaultStyle;
        defaults.labelShadowStyle = IconStyleCache.defaultStyle;
        defaults.labelHorizontalOffset = 0;
        defaults.minorLabelX = 0;
        defaults.minorLabelY = 0;
        defaults.minorLabelVisible = false;
        defaults.minorLabelStyle = TextStyleCache.defaultStyle;
        defaults.minorLabelShadowStyle = IconStyleCache.defaultStyle;
        defaults.minorLabelHorizontalOffset = 0;
        defaults.mode = 0;
        defaultMetrics = defaults;
    }

    /**
     * Example: with prefix "en" and name "Key", the entry is cached under "enKey" while clone.name
     * stays "Key". The cached object itself is returned, so a caller's changes persist for later
     * lookups.
     */
    public final KeyMetrics getMetrics(String keyName) {
        String cacheKey = ThemeManager.getLanguagePrefix() + keyName;
        KeyMetrics cached = this.metricsByName.get(cacheKey);
        if (cached == null) {
            KeyMetrics defaults = this.defaultMetrics;
            // Cloning leaves defaultMetrics unmodified, and it serves as the fallback source for
            // the skin pass.
            KeyMetrics clone = (KeyMetrics) defaults.clone();
            clone.name = keyName;
            // Skin values first, then the two override sources on top.
            clone = applyMetrics(clone, defaults, keyName, KeyStyleManager.skinSource);
            clone = applyOverrides(clone, keyName);
            cached = applyAltOverrides(clone, keyName);
            this.metricsByName.put(cacheKey, cached);
        }
        return cached;
    }
}
