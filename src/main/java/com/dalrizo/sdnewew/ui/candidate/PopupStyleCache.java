/*
 * Builds PopupStyle objects from theme INI files and caches one per style name. The constructor
 * makes a default style from screen-relative sizes and the PopupBG section. For a name not seen
 * before, getStyle clones that default, overlays values from the current source INI and then from
 * ThemeUtils' default INI, and stores the result. Later lookups return that same object, so a
 * source swapped in through getInstance only affects names not yet requested.
 */
package com.dalrizo.sdnewew.ui.candidate;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.util2.IniFile;

import java.util.HashMap;
import java.util.Map;

public final class PopupStyleCache {
    private IniFile source;
    private Map<String, PopupStyle> styles;
    private PopupStyle defaultStyle;

    public static PopupStyleCache instance;

    /**
     * A later call with another INI replaces source but keeps the existing cache and the default
     * style, which was built from the first source.
     */
    public static PopupStyleCache getInstance(IniFile source) {
        if (instance == null) {
            instance = new PopupStyleCache(source);
        } else {
            instance.source = source;
        }
        return instance;
    }

    public final PopupStyle getStyle(String styleName) {
        PopupStyle ps = styles.get(styleName);
        if (ps == null) {
            PopupStyle defaultStyle = this.defaultStyle;
            ps = (PopupStyle) defaultStyle.clone();
            ps.name = styleName;
            IniFile source = this.source;
            int value = ThemeEnv.getShortEdgePixels();
            // Each key falls back to the default style's value when the section lacks it, and size
            // keys are read with the short screen edge in pixels passed along. Paddings fall back
            // to EMPTY_RECT rather than to the default's paddings.
            ps.offset = ThemeUtils.getScaledInt(source, styleName, "OFFSET", value, defaultStyle.offset);
            ps.paddings = ThemeUtils.getRect(source, styleName, "PADDINGS", value, ThemeUtils.EMPTY_RECT);
            ps.minHeight = ThemeUtils.getScaledInt(source, styleName, "MIN_HEIGHT", value, defaultStyle.minHeight);
            ps.minWidth = ThemeUtils.getScaledInt(source, styleName, "MIN_WIDTH", value, defaultStyle.minWidth);
            ps.alpha = ThemeUtils.getInteger(source, styleName, "ALPHA", defaultStyle.alpha);
            ps.delayBeforeShow = ThemeUtils.getInteger(source, styleName, "DELAY_BEFORE_SHOW", defaultStyle.delayBeforeShow);
            ps.delayBeforeHide = ThemeUtils.getInteger(source, styleName, "DELAY_BEFORE_HIDE", defaultStyle.delayBeforeHide);
            ps.bgImage = ThemeUtils.getSkinStateDrawable(source, styleName, "BG_IMAGE", true);

            // A skin-state background wins. Plain state drawables are tried only when it is
            // absent, and only that branch inherits the default style's images when the section
            // has none.
            if (ps.bgImage != null) {
                ps.bgImage2 = ThemeUtils.getSkinStateDrawable(source, styleName, "BG_IMAGE2", true);
            } else {
                ps.bgImage = ThemeUtils.getStateDrawable(source, styleName, "BG_IMAGE");
                ps.bgImage2 = ThemeUtils.getStateDrawable(source, styleName, "BG_IMAGE2");
                if (ps.bgImage == null && defaultStyle != null) {
                    ps.bgImage = defaultStyle.bgImage;
                }
                if (ps.bgImage2 == null && defaultStyle != null) {
                    ps.bgImage2 = defaultStyle.bgImage2;
                }
            }
            // The default INI is applied second, so its values override those just read from
            // source, and those values act as its fallbacks.
            IniFile phoneSkinIni = ThemeUtils.getDefaultIni();
            if (phoneSkinIni != null) {
                value = ThemeEnv.getShortEdgePixels();
                ps.offset = ThemeUtils.getScaledInt(phoneSkinIni, styleName, "OFFSET", value, ps.offset);
                ps.paddings = ThemeUtils.getRect(phoneSkinIni, styleName, "PADDINGS", value, ps.paddings);
                ps.minHeight = ThemeUtils.getScaledInt(phoneSkinIni, styleName, "MIN_HEIGHT", value, ps.minHeight);
                ps.minWidth = ThemeUtils.getScaledInt(phoneSkinIni, styleName, "MIN_WIDTH", value, ps.minWidth);
                ps.alpha = ThemeUtils.getInteger(phoneSkinIni, styleName, "ALPHA", ps.alpha);
                ps.delayBeforeShow = ThemeUtils.getInteger(phoneSkinIni, styleName, "DELAY_BEFORE_SHOW", ps.delayBeforeShow);
                ps.delayBeforeHide = ThemeUtils.getInteger(phoneSkinIni, styleName, "DELAY_BEFORE_HIDE", ps.delayBeforeHide);
            }
            styles.put(styleName, ps);
        }
        return ps;
    }

    private PopupStyleCache(IniFile phoneSkinIni) {
        source = phoneSkinIni;
        styles = new HashMap<String, PopupStyle>();
        int value = ThemeEnv.getShortEdgePixels();
        PopupStyle ps = new PopupStyle();
        // Example: with a short edge of 1080 px, offset is -216 and both minimums are 270.
        ps.offset = (int) (-0.2f * value);
        ps.paddings = ThemeUtils.EMPTY_RECT;
        ps.minHeight = (int) (0.25f * value);
        ps.minWidth = (int) (0.25f * value);
        ps.alpha = -1;
        ps.delayBeforeShow = 70;
        ps.delayBeforeHide = 60;
        ps.bgImage = ThemeUtils.getSkinStateDrawable(source, "PopupBG", "BG_IMAGE", true);
        if (ps.bgImage != null) {
            ps.bgImage2 = ThemeUtils.getSkinStateDrawable(source, "PopupBG", "BG_IMAGE2", true);
        } else {
            ps.bgImage = ThemeUtils.getStateDrawable(source, "PopupBG", "BG_IMAGE");
            ps.bgImage2 = ThemeUtils.getStateDrawable(source, "PopupBG", "BG_IMAGE2");
        }
        defaultStyle = ps;
    }
}
