/*
 * Builds keys from the skin. The constructor builds one template key from the skin's "Key"
 * section. createKey clones a cached key or the template, then applies the named section's
 * attributes on top. Keys that end with variant 0 are cached under their name, so later requests
 * clone them instead of reading the skin again.
 */
package com.dalrizo.sdnewew.keyboard;

import android.graphics.drawable.Drawable;

import com.dalrizo.sdnewew.ui.DrawableStates;
import com.dalrizo.sdnewew.ui.ThemeUtils;

import java.util.HashMap;

final class KeyFactory {
    HashMap<String, Key2> cache = new HashMap<String, Key2>();
    Key2 defaultKey;

    public KeyFactory() {
        this.defaultKey = createDefaultKey();
    }

    /**
     * Returns null when the name is neither cached nor a skin section. The first build of a
     * variant-0 key returns the very object it caches; later calls return clones of it.
     */
    public final Key2 createKey(String keyName) {
        Key2 key = null;
        Key2 cached = cache.get(keyName);
        if (cached != null) {
            key = (Key2) cached.clone();
        } else if (KeyStyleManager.skinSource.hasSection(keyName)) {
            Key2 defaultKey = this.defaultKey;
            key = (Key2) defaultKey.clone();
            KeyStyleManager.applyKeyAttributes(key, defaultKey, keyName, KeyStyleManager.skinSource, true);
            if (key.variant == 0) {
                cache.put(keyName, key);
            }
        }
        return key;
    }

    /**
     * Each drawable lookup tries the skin-state form first, then the plain one, and leaves null if
     * both fail.
     */
    private static Key2 createDefaultKey() {
        Key2 key = new Key2((byte) 0);
        key.name = "Key";
        key.shiftStateCode = -1;
        key.altCode = -1;
        key.dataCode = -1;
        key.spare = -1;
        key.layoutFlag = 0;
        key.labelSize = -1;
        key.labelPadding = 0;
        key.popupCharacters = "";
        key.altIndex = -1;
        key.labelHidden = false;
        key.shiftedIcon = false;
        key.suggested = false;
        key.longPress = false;
        key.sticky2 = false;
        key.repeating = false;
        key.labelFlag = 0;

        key.bgIcon = ThemeUtils.getSkinStateDrawable(KeyStyleManager.skinSource, "Key", "BG_IMAGES", true);
        if (key.bgIcon == null) {
            key.bgIcon = ThemeUtils.getBackgroundDrawable(KeyStyleManager.skinSource, "Key");
        }
        key.suggestedBg = ThemeUtils.getSkinStateDrawable(KeyStyleManager.skinSource, "Key", "UNSUGGESTED_DA", true);
        if (key.suggestedBg == null) {
            key.suggestedBg = ThemeUtils.getStateDrawable(KeyStyleManager.skinSource, "Key", "UNSUGGESTED_DA");
        }
        if (key.suggestedBg != null) {
            key.suggestedBg.setState(DrawableStates.stateEnabled);
        }
        // suggestedIcons is null on this new key, so this allocates one slot per non-NONE
        // KeyLevel: three with the current enum.
        if (key.suggestedIcons == null) {
            key.suggestedIcons = new Drawable[KeyLevel.values().length - 1];
        }
        for (int idx = 0; idx < key.suggestedIcons.length; idx++) {
            key.suggestedIcons[idx] = ThemeUtils.getSkinStateDrawable(KeyStyleManager.skinSource, "Key", "SUGGESTED_DA" + String.valueOf(idx + 1), true);
            if (key.suggestedIcons[idx] == null) {
                key.suggestedIcons[idx] = ThemeUtils.getStateDrawable(KeyStyleManager.skinSource, "Key", "SUGGESTED_DA" + String.valueOf(idx + 1));
            }
            // One missing level icon drops the whole array to null, discarding icons already
            // loaded, so the key holds either every level icon or none.
            if (key.suggestedIcons[idx] == null) {
                key.suggestedIcons = null;
                break;
            }
            key.suggestedIcons[idx].setState(DrawableStates.stateEnabled);
        }

        String fgStyle = ThemeUtils.getString(KeyStyleManager.skinSource, "Key", "FG_STYLE", "FGStyle");
        if (fgStyle != null) {
            key.fgMetrics = KeyStyleManager.fgStyleCache.getMetrics(fgStyle);
        }
        // POPUP_BG_STYLE is a comma list. The first entry styles the normal popup. With exactly
        // two entries the second styles the long-press popup; otherwise long-press reuses the
        // first. Example: "A,B" gives A and B, while "A,B,C" gives A for both.
        String popupBg = ThemeUtils.getString(KeyStyleManager.skinSource, "Key", "POPUP_BG_STYLE", (String) null);
        if (popupBg != null) {
            String[] colors = popupBg.split(",");
            if (colors != null && colors.length > 0) {
                key.popupBackground = KeyStyleManager.colorResolver.getStyle(colors[0]);
                key.popupLongpressBackground = key.popupBackground;
                if (colors.length == 2) {
                    key.popupLongpressBackground = KeyStyleManager.colorResolver.getStyle(colors[1]);
                }
            }
        }
        String popupFg = ThemeUtils.getString(KeyStyleManager.skinSource, "Key", "POPUP_FG_STYLE", "FGStyle");
        if (popupFg != null) {
            key.popupFgMetrics = KeyStyleManager.fgStyleCache.getMetrics(popupFg);
        }
        String popupLongpressFg = ThemeUtils.getString(KeyStyleManager.skinSource, "Key", "POPUP_LONGPRESS_FG_STYLE", "FGStyle");
        if (popupLongpressFg != null) {
            key.popupLongpressFgMetrics = KeyStyleManager.fgStyleCache.getMetrics(popupLongpressFg);
        }
        return key;
    }
}
