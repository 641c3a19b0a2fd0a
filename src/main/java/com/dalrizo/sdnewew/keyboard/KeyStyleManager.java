/*
 * Builds and caches the visual style objects for keyboard keys from INI theme files: text styles,
 * shadow styles, foreground metrics and whole key definitions. Values come first from the skin
 * file held in skinSource and then from the default and alternate INI files that ThemeUtils
 * returns. Each later file receives the current value as its fallback, so it replaces only what it
 * sets. Resolved styles are cached under the language prefix joined to the style name, so one name
 * can hold a separate entry per language. All state is static: getInstance must run before the
 * caches exist, and release drops every cache and the instance so the next getInstance builds
 * fresh ones.
 */
package com.dalrizo.sdnewew.keyboard;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.settings.ThemeConfig;
import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.ui.candidate.PopupStyleCache;
import com.dalrizo.sdnewew.ui.candidate.ThemeManager;
import com.dalrizo.sdnewew.util2.CommaTokenizer;
import com.dalrizo.sdnewew.util2.IniFile;

/**
 * Has only static state and a private constructor, so the one object that exists is created
 * through getInstance.
 */
public final class KeyStyleManager
{

    /**
     * Foreground metrics by name; applyKeyAttributes and resolveStyleRefs both read it and also
     * add entries to it.
     */
    static KeyMetricsCache fgStyleCache;
    /**
     * The main skin file that the text and shadow attributes are read from; applyKeyAttributes
     * compares its ini argument against this to decide whether to derive key codes.
     */
    static IniFile skinSource;
    private static ThemeManager keyboardPrefs;
    private static KeyFactory keyStyleCache;
    private static TextStyleCache textStyleCache;
    private static IconStyleCache shadowStyleCache;
    /**
     * Holds the most recent key built with code 32 whose type is not 2; it is written only at the
     * end of applyKeyAttributes.
     */
    private static Key2 lastSpaceKey = null;
    static PopupStyleCache colorResolver;
    /**
     * Stays null until the first getInstance call and is set back to null by release.
     */
    private static KeyStyleManager instance = null;

    /**
     * Private, so the caches can only be built through getInstance; the PopupStyleCache is bound
     * to the same INI file that becomes skinSource.
     */
    private KeyStyleManager(IniFile inifile)
    {
        skinSource = inifile;
        textStyleCache = new TextStyleCache();
        shadowStyleCache = new IconStyleCache();
        fgStyleCache = new KeyMetricsCache();
        colorResolver = PopupStyleCache.getInstance(skinSource);
        keyStyleCache = new KeyFactory();
        keyboardPrefs = ThemeManager.getInstance();
    }

    public static IniFile getSkinSource()
    {
        return skinSource;
    }

    /**
     * Replaces the skin file and rebinds the popup style resolver to it, but leaves the text,
     * shadow, metrics and key caches holding the entries they already contain.
     */
    public static void setSkinSource(IniFile inifile)
    {
        skinSource = inifile;
        colorResolver = PopupStyleCache.getInstance(inifile);
    }

    /**
     * The inifile argument is used only when no instance exists yet; later calls return the
     * existing object and ignore the argument.
     */
    public static KeyStyleManager getInstance(IniFile inifile)
    {
        if(instance == null)
            instance = new KeyStyleManager(inifile);
        return instance;
    }

    /**
     * Returns null rather than failing when getInstance has not run or release has cleared the
     * cache.
     */
    public static KeyMetrics getFgStyle(String styleName)
    {
        return fgStyleCache == null ? null : fgStyleCache.getMetrics(styleName);
    }

    /**
     * Empties each cache's map, then nulls its fields and the static reference, and also clears
     * the shared PopupStyleCache instance; after this, methods that read keyStyleCache or
     * fgStyleCache without a check need getInstance to run again first.
     */
    public static void release()
    {
        if(colorResolver != null)
        {
            PopupStyleCache.instance = null;
            colorResolver = null;
        }
        if(textStyleCache != null)
        {
            textStyleCache.styles.clear();
            textStyleCache.styles = null;
            textStyleCache.defaultStyle = null;
            textStyleCache = null;
        }
        if(shadowStyleCache != null)
        {
            shadowStyleCache.styles.clear();
            shadowStyleCache.styles = null;
            shadowStyleCache.defaultStyle = null;
            shadowStyleCache = null;
        }
        if(fgStyleCache != null)
        {
            fgStyleCache.metricsByName.clear();
            fgStyleCache.metricsByName = null;
            fgStyleCache.defaultMetrics = null;
            fgStyleCache = null;
        }
        if(keyStyleCache != null)
        {
            keyStyleCache.cache.clear();
            keyStyleCache.cache = null;
            keyStyleCache.defaultKey = null;
            keyStyleCache = null;
        }
        instance = null;
    }

    /**
     * 清零缓存中所有前景样式的 labelPadding 与 minorPadding。
     */
    public static void resetFgState()
    {
        // Entries stay in the cache with only their two paddings zeroed, so any key that already
        // holds one of these objects sees the change; when the cache is null, nothing happens.
        if (fgStyleCache != null) {
            for (KeyMetrics m : fgStyleCache.metricsByName.values()) {
                m.labelPadding = 0;
                m.minorPadding = 0;
            }
        }
    }

    /**
     * Reads a style name from section/key in inifile, but takes the style's attributes from
     * skinSource, then from the default INI, then from the alternate INI. It returns defaultvalue
     * when there is no name, the cache is not set up, or the cache has no default style to clone.
     */
    public static TextStyle resolveTextStyle(IniFile inifile, String section, String key, TextStyle defaultvalue)
    {
        TextStyle textstyle = null;
        String styleName = ThemeUtils.getString(inifile, section, key, null);
        if(styleName != null && textStyleCache != null)
        {
            TextStyleCache cache = textStyleCache;
            if(cache.styles != null)
            {
                // A cache hit returns the stored object itself, so every caller shares and sees
                // one instance per prefix and name.
                textstyle = cache.styles.get(ThemeManager.getLanguagePrefix() + styleName);
                if(textstyle == null)
                {
                    TextStyle defaultStyle = cache.defaultStyle;
                    if(defaultStyle != null)
                    {
                        textstyle = (TextStyle)defaultStyle.clone();
                        textstyle.name = styleName;
                        IniFile skinIni = skinSource;
                        // Text size is scaled against the screen's short edge in pixels, and the
                        // clone's default size is the fallback.
                        textstyle.size = ThemeUtils.getScaledInt(skinIni, styleName, "TEXT_SIZE", ThemeEnv.getShortEdgePixels(), defaultStyle.size);
                        textstyle.color = ThemeUtils.getIntValue(skinIni, styleName, "TEXT_COLOR", defaultStyle.color);
                        // When TEXT_COLOR_PRESSED is not set, the pressed color falls back to the
                        // normal color resolved on the line above, not to the default style's
                        // value.
                        textstyle.shadowColor = ThemeUtils.getIntValue(skinIni, styleName, "TEXT_COLOR_PRESSED", textstyle.color);
                        textstyle.align = ThemeUtils.getAlign(skinIni, styleName, "ALIGN", defaultStyle.align);
                        textstyle.typeface = ThemeUtils.getTypeface(skinIni, styleName, "TYPEFACE", defaultStyle.typeface);
                        // BOLD in the skin file falls back to false rather than to the default
                        // style's flag, while the two later files fall back to whatever this line
                        // produced.
                        textstyle.bold = ThemeUtils.getBoolean(skinIni, styleName, "BOLD", false);
                        IniFile defaultIni = ThemeUtils.getDefaultIni();
                        if(defaultIni != null)
                        {
                            textstyle.size = ThemeUtils.getScaledInt(defaultIni, styleName, "TEXT_SIZE", ThemeEnv.getShortEdgePixels(), textstyle.size);
                            textstyle.color = ThemeUtils.getIntValue(defaultIni, styleName, "TEXT_COLOR", textstyle.color);
                            textstyle.shadowColor = ThemeUtils.getIntValue(defaultIni, styleName, "TEXT_COLOR_PRESSED", textstyle.shadowColor);
                            textstyle.align = ThemeUtils.getAlign(defaultIni, styleName, "ALIGN", textstyle.align);
                            textstyle.typeface = ThemeUtils.getTypeface(defaultIni, styleName, "TYPEFACE", textstyle.typeface);
                            textstyle.bold = ThemeUtils.getBoolean(defaultIni, styleName, "BOLD", textstyle.bold);
                        }

                        IniFile altIni = ThemeUtils.getAlternateIni();
                        if(altIni != null)
                        {
                            textstyle.size = ThemeUtils.getScaledInt(altIni, styleName, "TEXT_SIZE", ThemeEnv.getShortEdgePixels(), textstyle.size);
                            textstyle.color = ThemeUtils.getIntValue(altIni, styleName, "TEXT_COLOR", textstyle.color);
                            textstyle.shadowColor = ThemeUtils.getIntValue(altIni, styleName, "TEXT_COLOR_PRESSED", textstyle.shadowColor);
                            textstyle.align = ThemeUtils.getAlign(altIni, styleName, "ALIGN", textstyle.align);
                            textstyle.typeface = ThemeUtils.getTypeface(altIni, styleName, "TYPEFACE", textstyle.typeface);
                            textstyle.bold = ThemeUtils.getBoolean(altIni, styleName, "BOLD", textstyle.bold);
                        }

                        // styles is checked again before the put, although it was already checked
                        // before the lookup.
                        if(cache.styles != null)
                            cache.styles.put(ThemeManager.getLanguagePrefix() + styleName, textstyle);
                    }
                }
            }
        }
        if(textstyle != null)
            defaultvalue = textstyle;
        return defaultvalue;
    }

    /**
     * Returns Integer.MIN_VALUE when the key holds no style name; unlike resolveTextStyle, it
     * reads TEXT_COLOR from the same inifile that named the style and uses no cache.
     */
    public static int resolveTextColor(IniFile inifile, String section, String key)
    {
        int color = Integer.MIN_VALUE;
        String styleName = ThemeUtils.getString(inifile, section, key, null);
        if(styleName != null)
            color = ThemeUtils.getIntValue(inifile, styleName, "TEXT_COLOR", Integer.MIN_VALUE);
        return color;
    }

    /**
     * Follows the same name lookup and per-language caching as resolveTextStyle, but applies only
     * the skin file and the default INI, with no alternate INI layer.
     */
    public static ShadowStyle resolveShadowStyle(IniFile inifile, String section, String key, ShadowStyle fallback)
    {
        String styleName = ThemeUtils.getString(inifile, section, key, null);
        if(styleName != null && shadowStyleCache != null)
        {
            IconStyleCache shadowcache = shadowStyleCache;
            ShadowStyle style = shadowcache.styles.get(ThemeManager.getLanguagePrefix() + styleName);
            if(style == null)
            {
                ShadowStyle defaultStyle = shadowcache.defaultStyle;
                // On a cache miss, the cache's default shadow style is cloned and given the name,
                // then each radius, color and offset is read separately for the normal and the
                // pressed state.
                style = (ShadowStyle)defaultStyle.clone();
                style.name = styleName;
                IniFile skinIni = skinSource;
                style.radiusNormal = ThemeUtils.getFloat(skinIni, styleName, "SHADOW_RADIUS_NORMAL", defaultStyle.radiusNormal);
                style.radiusPressed = ThemeUtils.getFloat(skinIni, styleName, "SHADOW_RADIUS_PRESSED", defaultStyle.radiusPressed);
                style.colorNormal = ThemeUtils.getColorValue(skinIni, styleName, "SHADOW_COLOR_NORMAL", defaultStyle.colorNormal);
                style.colorPressed = ThemeUtils.getColorValue(skinIni, styleName, "SHADOW_COLOR_PRESSED", defaultStyle.colorPressed);
                style.dxNormal = ThemeUtils.getFloat(skinIni, styleName, "SHADOW_DX_NORMAL", defaultStyle.dxNormal);
                style.dxPressed = ThemeUtils.getFloat(skinIni, styleName, "SHADOW_DX_PRESSED", defaultStyle.dxPressed);
                style.dyNormal = ThemeUtils.getFloat(skinIni, styleName, "SHADOW_DY_NORMAL", defaultStyle.dyNormal);
                style.dyPressed = ThemeUtils.getFloat(skinIni, styleName, "SHADOW_DY_PRESSED", defaultStyle.dyPressed);

                IniFile defaultIni = ThemeUtils.getDefaultIni();
                if(defaultIni != null)
                {
                    style.radiusNormal = ThemeUtils.getFloat(defaultIni, styleName, "SHADOW_RADIUS_NORMAL", style.radiusNormal);
                    style.radiusPressed = ThemeUtils.getFloat(defaultIni, styleName, "SHADOW_RADIUS_PRESSED", style.radiusPressed);
                    style.colorNormal = ThemeUtils.getColorValue(defaultIni, styleName, "SHADOW_COLOR_NORMAL", style.colorNormal);
                    style.colorPressed = ThemeUtils.getColorValue(defaultIni, styleName, "SHADOW_COLOR_PRESSED", style.colorPressed);
                    style.dxNormal = ThemeUtils.getFloat(defaultIni, styleName, "SHADOW_DX_NORMAL", style.dxNormal);
                    style.dxPressed = ThemeUtils.getFloat(defaultIni, styleName, "SHADOW_DX_PRESSED", style.dxPressed);
                    style.dyNormal = ThemeUtils.getFloat(defaultIni, styleName, "SHADOW_DY_NORMAL", style.dyNormal);
                    style.dyPressed = ThemeUtils.getFloat(defaultIni, styleName, "SHADOW_DY_PRESSED", style.dyPressed);
                }

                shadowcache.styles.put(ThemeManager.getLanguagePrefix() + styleName, style);
            }
            // A resolved style replaces the fallback whether it came from the cache or was built
            // just now.
            fallback = style;
        }
        return fallback;
    }

    /**
     * When the named entry is null or empty, the caller gets a clone of fallback rather than
     * fallback itself, so later edits to the result do not reach the fallback key.
     */
    private static Key2 resolveStyleRef(IniFile inifile, String section, String keyName, Key2 fallback)
    {
        String value = ThemeUtils.getString(inifile, section, keyName, null);
        if(TextUtils.isEmpty(value))
            return (Key2)fallback.clone();
        else
            return keyStyleCache.createKey(value);
    }

    /**
     * Turns a comma list of key style names into an array with one slot per field. Each empty
     * field gets fallback itself, not a copy, and each named field gets a key from the factory.
     * The method returns null when the entry is missing.
     */
    private static Key2[] resolveStyleRefs(IniFile inifile, String section, String keyName, Key2 fallback)
    {
        String value = ThemeUtils.getString(inifile, section, keyName, null);
        Key2 keys[] = null;
        if(value != null)
        {
            CommaTokenizer fields = new CommaTokenizer(value);
            keys = new Key2[fields.countFields()];
            int i = 0;
            while(fields.hasMore()) 
            {
                String styleName = fields.nextField();
                Key2 key = TextUtils.isEmpty(styleName) ? fallback : keyStyleCache.createKey(styleName);
                // The index is taken before any metrics work so each key lands in the slot
                // matching its field; for example, "A,,B" gives a key for A, then fallback, then a
                // key for B.
                int j = i++;
                if(!TextUtils.isEmpty(styleName))
                {
                    // A named entry can carry its own FG_STYLE of one or two comma names: the
                    // first sets fgMetrics and the second sets labelMetrics.
                    String metricStyle = ThemeUtils.getString(inifile, styleName, "FG_STYLE", null);
                    String metricNames[] = null;
                    String fgName = null;
                    String labelFgName = null;
                    if(metricStyle != null)
                        metricNames = metricStyle.split(",");
                    else
                    {
                        // The three-slot placeholder fails the one-or-two test, so a missing
                        // FG_STYLE leaves both metrics as the factory key already had them.
                        metricNames = new String[3];
                    }
                    if(metricNames.length > 0 && metricNames.length <= 2)
                    {
                        fgName = metricNames[0];
                        if(metricNames.length == 2)
                            labelFgName = metricNames[1];
                    }
                    if(fgName != null)
                        key.fgMetrics = fgStyleCache.getMetrics(fgName);
                    if(labelFgName != null)
                        key.labelMetrics = fgStyleCache.getMetrics(labelFgName);
                }
                keys[j] = key;
            }
        }
        return keys;
    }

    /**
     * Builds the key for a section. S_KEY names the base style and defaults to the section's own
     * name, and the default key from the factory cache is used when no base is found.
     */
    static Key2 loadKeyStyle(IniFile inifile, String section)
    {
        Key2 defaultKey = keyStyleCache.defaultKey;
        String baseName = ThemeUtils.getString(inifile, section, "S_KEY", section);
        boolean hasSection = inifile.hasSection(section);
        Key2 base = keyStyleCache.createKey(baseName);
        if(base == null)
            base = defaultKey;
        // Attributes are applied to a clone so the cached base or default key is never changed.
        Key2 target = (Key2)base.clone();
        if(hasSection)
            target = applyKeyAttributes(target, base, section, inifile, true);
        IniFile defaultIni = ThemeUtils.getDefaultIni();
        if(defaultIni != null && defaultIni.hasSection(section))
            target = applyKeyAttributes(target, target, section, defaultIni, true);
        IniFile altIni = ThemeUtils.getAlternateIni();
        if(altIni != null && altIni.hasSection(section))
            target = applyKeyAttributes(target, target, section, altIni, true);
        return target;
    }

    /**
     * Fills in the layout-wide key background only when the key's section has no BG_IMAGES entry
     * and the layout has a background; the key itself is returned for chaining.
     */
    static Key2 applyBgImages(Key2 key2, KeyboardLayout currentLayout, String keyName, IniFile inifile)
    {
        String bgImages = ThemeUtils.getString(inifile, keyName, "BG_IMAGES", null);
        if(bgImages == null)
        {
            Drawable drawable = currentLayout.keyBackground;
            if(drawable != null)
                key2.bgIcon = drawable;
        }
        return key2;
    }

    /**
     * Uses the layout's popup backgrounds only when the section has no POPUP_BG_STYLE. The
     * long-press background is taken only alongside a non-null normal one.
     */
    static Key2 applyPopupBg(Key2 key2, KeyboardLayout currentLayout, String keyName, IniFile inifile)
    {
        String popupBgName = ThemeUtils.getString(inifile, keyName, "POPUP_BG_STYLE", null);
        if(popupBgName == null)
        {
            if(currentLayout.popupBgStyle != null)
            {
                key2.popupBackground = currentLayout.popupBgStyle;
                if(currentLayout.popupBgStyleAlt != null)
                    key2.popupLongpressBackground = currentLayout.popupBgStyleAlt;
            }
        }
        return key2;
    }

    /**
     * Uses the layout's popup foreground metrics when the section has no POPUP_FG_STYLE and the
     * layout defines them.
     */
    static Key2 applyPopupFg(Key2 key2, KeyboardLayout currentLayout, String keyName, IniFile inifile)
    {
        String popupFgName = ThemeUtils.getString(inifile, keyName, "POPUP_FG_STYLE", null);
        if(popupFgName == null)
        {
            KeyMetrics keymetrics = currentLayout.popupForegroundStyle;
            if(keymetrics != null)
                key2.popupFgMetrics = keymetrics;
        }
        return key2;
    }

    /**
     * Uses the layout's key foreground metrics when the section has no FG_STYLE and the layout
     * defines them.
     */
    static Key2 applyFg(Key2 key2, KeyboardLayout currentLayout, String keyName, IniFile inifile)
    {
        String fgName = ThemeUtils.getString(inifile, keyName, "FG_STYLE", null);
        if(fgName == null)
        {
            KeyMetrics keymetrics = currentLayout.keyForegroundStyle;
            if(keymetrics != null)
                key2.fgMetrics = keymetrics;
        }
        return key2;
    }

    /**
     * 将 INI section 中的按键属性覆盖到 target 上，未配置的字段沿用 base。
     */
    static Key2 applyKeyAttributes(Key2 target, Key2 base, String keyName, IniFile ini, boolean fullLoad)
    {
        try
        {
            target.name = keyName;

            IniFile keyIni = ini;
            // The type is read before anything else because the switch below chooses which extra
            // attributes to load from it.
            int type = ThemeUtils.getInteger(keyIni, keyName, "TYPE", base.type);
            target.type = type;
            target.bgImages = ThemeUtils.getDrawableArray(keyIni, keyName, "ICONS", base.bgImages);
            target.stateImages = ThemeUtils.getDrawableArray(keyIni, keyName, "POPUP_ICONS", base.stateImages);
            // When an ICONS array is present, its first drawable becomes the icon and ICON is not
            // read; POPUP_ICONS and POPUP_ICON work the same way on the next line.
            target.icon = target.bgImages != null ? target.bgImages[0] : ThemeUtils.getDrawable(keyIni, keyName, "ICON", base.icon);
            target.pressIcon = target.stateImages != null ? target.stateImages[0] : ThemeUtils.getDrawable(keyIni, keyName, "POPUP_ICON", base.pressIcon);
            target.shiftIcon = ThemeUtils.getDrawable(keyIni, keyName, "ICON_DISABLED", base.shiftIcon);
            target.stateIcons = ThemeUtils.getDrawableArray(keyIni, keyName, "ICON_PRESSED", base.stateIcons);
            target.labelHidden = ThemeUtils.getBoolean(keyIni, keyName, "PREVIEW", base.labelHidden);
            target.suggested = ThemeUtils.getBoolean(keyIni, keyName, "VOWEL", base.suggested);
            target.longPress = ThemeUtils.getBoolean(keyIni, keyName, "CONSONANT", base.longPress);
            target.sticky2 = ThemeUtils.getBoolean(keyIni, keyName, "VOWEL_CONSONANT", base.sticky2);
            target.repeating = ThemeUtils.getBoolean(keyIni, keyName, "MINOR_SHOW_ALL", base.repeating);
            String fgStyle = ThemeUtils.getString(keyIni, keyName, "FG_STYLE", null);
            String fgName = null;
            String labelFgName = null;
            String temp[] = null;
            if(fgStyle != null)
            {
                temp = fgStyle.split(",");
            } else
            {
                // This length-3 placeholder makes the one-or-two check below fail, so fgName and labelFgName
                // stay null and the base styles are kept. A value with three or more comma names
                // is ignored the same way.
                temp = new String[3];
            }
            if(temp.length > 0 && temp.length <= 2)
            {
                fgName = temp[0];
                if(temp.length == 2)
                    labelFgName = temp[1];
            }

            // 打字机主题下，phoneSkin.ini 中的前景样式按该文件解析并缓存
            if(fgName != null && ThemeConfig.isTypeWriterTheme() && keyIni.path.contains("phoneSkin.ini"))
            {
                String cacheKey = fgName;
                KeyMetrics metrics = fgStyleCache.metricsByName.get(ThemeManager.getLanguagePrefix() + cacheKey);
                if(metrics == null)
                {
                    KeyMetrics defaultMetrics = fgStyleCache.defaultMetrics;
                    metrics = (KeyMetrics)defaultMetrics.clone();
                    metrics.name = cacheKey;
                    metrics = KeyMetricsCache.applyMetrics(metrics, defaultMetrics, cacheKey, keyIni);
                    metrics = KeyMetricsCache.applyOverrides(metrics, cacheKey);
                    metrics = KeyMetricsCache.applyAltOverrides(metrics, cacheKey);
                    fgStyleCache.metricsByName.put(ThemeManager.getLanguagePrefix() + cacheKey, metrics);
                }
                target.fgMetrics = metrics;
            } else
            {
                if(fgName == null)
                    target.fgMetrics = base.fgMetrics;
                else
                    target.fgMetrics = fgStyleCache.getMetrics(fgName);
            }
            // labelMetrics comes from the second FG_STYLE name; with one name, or none, it keeps
            // the base's value.
            if(labelFgName == null)
            {
                target.labelMetrics = base.labelMetrics;
            } else
            {
                target.labelMetrics = fgStyleCache.getMetrics(labelFgName);
            }
            String popupFgName = ThemeUtils.getString(keyIni, keyName, "POPUP_FG_STYLE", null);
            if(popupFgName != null)
            {
                target.popupFgMetrics = fgStyleCache.getMetrics(popupFgName);
            } else
            {
                target.popupFgMetrics = base.popupFgMetrics;
            }
            String popupLongpressFgName = ThemeUtils.getString(keyIni, keyName, "POPUP_LONGPRESS_FG_STYLE", null);
            if(popupLongpressFgName != null)
                target.popupLongpressFgMetrics = fgStyleCache.getMetrics(popupLongpressFgName);
            else
                target.popupLongpressFgMetrics = base.popupLongpressFgMetrics;
            // 收集可能出现的逗号分隔值：
            CharSequence charseq = ThemeUtils.getText(keyIni, keyName, "LABEL", base.label);
            String parts[] = null;
            if(charseq != null)
            {
                parts = charseq.toString().split(",");
            } else
            {
                parts = new String[3];
            }
            if(parts.length > 0 && parts.length <= 2)
            {
                target.label = parts[0];
                if(parts.length == 2)
                    target.iconLabel = parts[1];
            }
            // When LABEL gives nothing, TEXT is read into secondaryLabel and doubles as the label.
            if(target.label == null)
            {
                target.secondaryLabel = ThemeUtils.getText(keyIni, keyName, "TEXT", base.secondaryLabel);
                if(target.secondaryLabel != null)
                    target.label = target.secondaryLabel;
            }
            // 收集 hint（与 iconLabel 相同模式）
            charseq = ThemeUtils.getText(keyIni, keyName, "LABEL_U", base.hint);
            if(charseq != null)
                parts = charseq.toString().split(",");
            else
                parts = new String[3];
            if(parts.length > 0 && parts.length <= 2)
            {
                target.hint = parts[0];
                if(parts.length == 2)
                    target.iconLabel = parts[1];
            }
            if(target.hint == null)
            {
                target.tertiaryLabel = ThemeUtils.getText(keyIni, keyName, "TEXT_U", base.tertiaryLabel);
                if(target.tertiaryLabel != null)
                    target.hint = target.tertiaryLabel;
            }
            // MINOR_LABEL is wrapped in a one-element array instead of being split, so commas stay
            // part of popupLabel.
            charseq = ThemeUtils.getText(keyIni, keyName, "MINOR_LABEL", base.popupLabel);
            if(charseq != null)
                parts = new String[] {
                        charseq.toString()
                    };
            else
                parts = new String[3];
            if(parts.length > 0 && parts.length <= 2)
                target.popupLabel = parts[0];
            target.labelFlag = ThemeUtils.getInteger(keyIni, keyName, "MINOR_LABEL_SHOW_INDEX", base.labelFlag);
            // 索引超出 popupLabel 范围时回退到首字符
            if(TextUtils.isEmpty(target.popupLabel) || target.labelFlag >= target.popupLabel.length() || target.labelFlag < 0)
                target.labelFlag = 0;
            Drawable bgDrawable;
            if(ThemeConfig.isTypeWriterTheme()) {
                bgDrawable = ThemeUtils.getSkinStateDrawable(keyIni, keyName, "BG_IMAGES", false);
            } else {
                bgDrawable = ThemeUtils.getSkinStateDrawable(keyIni, keyName, "BG_IMAGES", true);
            }
            if(bgDrawable != null)
            {
                target.bgIcon = bgDrawable;
            } else
            {
                target.bgIcon = ThemeUtils.getBackgroundDrawable(keyIni, keyName, base.bgIcon);
            }
            // suggestedBg and suggestedIcons have no INI keys here and are always copied from
            // base.
            target.suggestedBg = base.suggestedBg;
            target.suggestedIcons = base.suggestedIcons;
            String popupBgName = ThemeUtils.getString(keyIni, keyName, "POPUP_BG_STYLE", null);
            if(popupBgName == null)
            {
                target.popupBackground = base.popupBackground;
                target.popupLongpressBackground = base.popupLongpressBackground;
            } else
            {
                // One name sets both popup backgrounds to the same style; "N,L" gives the
                // long-press background its own style, and from three names up only the first is
                // used for both.
                String temp1[] = popupBgName.split(",");
                if(temp1 != null && temp1.length > 0)
                {
                    target.popupBackground = colorResolver.getStyle(temp1[0]);
                    target.popupLongpressBackground = target.popupBackground;
                    if(temp1.length == 2)
                        target.popupLongpressBackground = colorResolver.getStyle(temp1[1]);
                }
            }
            // A new zeroed array, so whatever padding array target held before is replaced on
            // every call.
            target.padding = new int[4];
            
            // Type 2 takes the case branch, and any other type falls into the default branch,
            // which is written first.
            switch(type)
            {
            default:
                // A key that is not type 2 is its own shift key.
                target.shiftKey = target;
                target.enabled = ThemeUtils.getBoolean(keyIni, keyName, "MODIFIER", base.enabled);
                target.sticky = ThemeUtils.getBoolean(keyIni, keyName, "STICKY", base.sticky);
                target.repeatable = ThemeUtils.getBoolean(keyIni, keyName, "REPEATABLE", base.repeatable);
                target.labelHidden = ThemeUtils.getBoolean(keyIni, keyName, "PREVIEW", base.labelHidden);
                target.suggested = ThemeUtils.getBoolean(keyIni, keyName, "VOWEL", base.suggested);
                target.longPress = ThemeUtils.getBoolean(keyIni, keyName, "CONSONANT", base.longPress);
                target.sticky2 = ThemeUtils.getBoolean(keyIni, keyName, "VOWEL_CONSONANT", base.sticky2);
                target.repeating = ThemeUtils.getBoolean(keyIni, keyName, "MINOR_SHOW_ALL", base.repeating);
                target.shiftedIcon = ThemeUtils.getBoolean(keyIni, keyName, "FUNCTION_FLAG", base.shiftedIcon);
                target.popupCharacters = ThemeUtils.getString(keyIni, keyName, "V_VOICE", base.popupCharacters);
                target.layoutFlag = ThemeUtils.getInteger(keyIni, keyName, "FG_FLAG", base.layoutFlag);
                target.labelSize = ThemeUtils.getInteger(keyIni, keyName, "S_STYLE", base.labelSize);
                target.labelPadding = ThemeUtils.getInteger(keyIni, keyName, "S_STYLE_FOCUS_INDEX", base.labelPadding);
                target.caption = ThemeUtils.getText(keyIni, keyName, "KEYBOARD", base.caption);
                // CODE and CODES are read only when the key has neither a caption nor a secondary
                // label from KEYBOARD or TEXT.
                if(target.caption == null && target.secondaryLabel == null)
                {
                    target.secondaryLabel = ThemeUtils.getText(keyIni, keyName, "TEXT", base.secondaryLabel);
                    if(target.secondaryLabel == null)
                    {
                        target.code = ThemeUtils.getInteger(keyIni, keyName, "CODE", base.code);
                        int basecodes[] = base.codes;
                        int acodes[] = null;
                        String codesText = ThemeUtils.getString(keyIni, keyName, "CODES", null);
                        acodes = parseCodes(codesText);
                        // When CODES is missing or has any field that will not parse, the base
                        // key's codes are kept.
                        target.codes = acodes == null ? basecodes : acodes;
                    }
                }
                break;

                case 2:
                    // This branch does nothing unless fullLoad is true; every caller in this class
                    // passes true.
                    if(fullLoad && type == 2)
                    {
                        // When L_KEY is empty, the shift key becomes a clone of the key being
                        // built, with the fields set so far.
                        target.shiftKey = resolveStyleRef(keyIni, keyName, "L_KEY", target);
                        target.shiftStateCode = ThemeUtils.getInteger(keyIni, keyName, "S_FLAG", base.shiftStateCode);
                        target.altCode = ThemeUtils.getInteger(keyIni, keyName, "L_FLAG", base.altCode);
                        target.dataCode = ThemeUtils.getInteger(keyIni, keyName, "T_FLAG", base.dataCode);
                        target.spare = ThemeUtils.getInteger(keyIni, keyName, "F_FLAG", base.spare);
                        target.labelSize = ThemeUtils.getInteger(keyIni, keyName, "S_STYLE", base.labelSize);
                        target.labelPadding = ThemeUtils.getInteger(keyIni, keyName, "S_STYLE_FOCUS_INDEX", base.labelPadding);
                        target.popupCharacters = ThemeUtils.getString(keyIni, keyName, "V_VOICE", base.popupCharacters);
                        target.altIndex = ThemeUtils.getInteger(keyIni, keyName, "POPUP_ITEM_WIDTH", base.altIndex);
                        // Empty entries in these three lists point at the key being built itself.
                        target.shiftKeys = resolveStyleRefs(keyIni, keyName, "S_KEYS", target);
                        target.alternateKeys = resolveStyleRefs(keyIni, keyName, "L_KEYS", target);
                        target.popupKeys = resolveStyleRefs(keyIni, keyName, "T_KEYS", target);
                        target.altPopupKeys = new Key2[1];
                        Key2 fKey = resolveStyleRef(keyIni, keyName, "F_KEYS", target);
                        // When F_KEYS returns the very object held as shiftKey, a clone is stored
                        // so the two slots do not share one object.
                        if(fKey != null && fKey == target.shiftKey)
                            target.altPopupKeys[0] = (Key2)fKey.clone();
                        else
                            target.altPopupKeys[0] = fKey;
                        if(target.popupLabel != null)
                        {
                            if(target.altPopupKeys[0] != null)
                            {
                                Key2 altPopupKey = target.altPopupKeys[0];
                                // Takes the single character at labelFlag, so popupLabel "xyz"
                                // with index 1 gives "y" on both the alternate popup key and the
                                // shift key.
                                altPopupKey.secondaryLabel = target.popupLabel.subSequence(target.labelFlag, target.labelFlag + 1);
                            }
                            if(target.shiftKey != null)
                                target.shiftKey.secondaryLabel = target.popupLabel.subSequence(target.labelFlag, target.labelFlag + 1);
                        }
                        target.layoutFlag = ThemeUtils.getInteger(keyIni, keyName, "FG_FLAG", base.layoutFlag);
                        target.shiftedIcon = ThemeUtils.getBoolean(keyIni, keyName, "FUNCTION_FLAG", base.shiftedIcon);
                        if(target.isModifier())
                        {
                            // The -1 reset comes first, so advanceShift and setPopupIndex start
                            // from a known index rather than from the value the clone carried.
                            target.shiftIndex = -1;
                            target.advanceShift();
                        }
                        if(target.isToggled())
                        {
                            target.popupIndex = -1;
                            target.setPopupIndex(0);
                        }
                    }
                    break;
            }
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        // 仅当加载的 ini 不是主皮肤文件时才处理按键码
        if(!ini.equals(skinSource))
        {
            // The code is derived only when none is set: first from codes, otherwise from a
            // one-character label, so label "q" gives code 113 and then codes {113}.
            if(target.code == 0)
            {
                if(target.codes != null && target.codes.length > 0)
                    target.code = target.codes[0];
                else
                if(target.label != null && !TextUtils.isEmpty(target.label) && target.label.length() == 1)
                    target.code = target.label.charAt(0);
            }
            if(target.codes == null)
                target.codes = new int[] {
                    target.code
                };
            // True only when the key has more than one code and the prefs report a target size of
            // 1.
            target.hasCodesArray = target.codes.length > 1 && keyboardPrefs.getTargetSize() == 1;
            // When the foreground style shows minor labels and none is set, the code's own
            // character becomes the popup label, for example 97 gives "a".
            if(target.fgMetrics.minorLabelVisible && TextUtils.isEmpty(target.popupLabel))
                target.popupLabel = String.valueOf((char)target.code);
            if(target.code == 32 && target.type != 2)
                lastSpaceKey = target;
        }
        return target;
    }

    /**
     * Each field goes through Integer.decode, so "97,0x62" gives {97, 98}; a null or empty text
     * gives null, and one bad field makes the whole result null.
     */
    private static int[] parseCodes(String text)
    {
        int codes[] = null;
        if(!TextUtils.isEmpty(text))
        {
            CommaTokenizer fields = new CommaTokenizer(text);
            codes = new int[fields.countFields()];
            int i = 0;
            while(fields.hasMore()) 
                try
                {
                    codes[i++] = Integer.decode(fields.nextField());
                }
                catch(NumberFormatException e)
                {
                    codes = null;
                    break;
                }
        }
        return codes;
    }


}
