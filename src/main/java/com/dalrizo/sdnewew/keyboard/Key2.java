/*
 * Mutable description of one keyboard key: labels, codes, geometry, flags, drawables and metrics,
 * plus alternate key sets it can take on. KeyFactory builds keys by cloning a template. The shift
 * and popup methods copy a chosen key's visible attributes into this object in place, so the same
 * instance changes face. getColors and getIcon then derive drawing state from the pressed,
 * toggled, sticky and checked flags.
 */
package com.dalrizo.sdnewew.keyboard;

import android.graphics.drawable.Drawable;

import com.dalrizo.sdnewew.ui.DrawableStates;
import com.dalrizo.sdnewew.ui.candidate.PopupStyle;

public final class Key2 implements Cloneable {
    public String name;
    public CharSequence caption;
    public CharSequence label;
    public CharSequence altLabel;
    public int altIndex;
    public CharSequence hint;
    public String hintText;
    public CharSequence secondaryLabel;
    public CharSequence tertiaryLabel;
    public CharSequence iconLabel;
    public CharSequence popupLabel;
    public int code;
    public int type;
    public int[] codes;
    public int shiftStateCode;
    public int altCode;
    public int dataCode;
    public int spare;
    public int width;
    public int height;
    public int gravity;
    public float x;
    public float y;
    public int layoutFlag;
    public int labelFlag;
    public int labelSize;
    public int labelPadding;
    public int variant;
    public int imageIndex;
    public String popupCharacters;
    public int shiftIndex;
    public int popupIndex;
    public KeyboardLayout parentKeyboard;
    public boolean enabled;
    public boolean fixed;
    public boolean repeatable;
    public boolean sticky;
    public boolean labelHidden;
    public boolean shiftedIcon;
    public boolean suggested;
    public boolean longPress;
    public boolean repeating;
    public boolean sticky2;
    public boolean hasCodesArray;
    public boolean pressed;
    public boolean toggled;
    public boolean checked;
    public boolean hasLabel = false;
    public int popupLevel = -1;
    /**
     * clone copies this reference, so a cloned key shares the same four-element array with its
     * source.
     */
    public int[] padding = new int[4];
    public KeyLevel level = KeyLevel.NONE;
    public Key2 shiftKey;
    public Drawable icon;
    public Drawable shiftIcon;
    public Drawable pressIcon;
    public Drawable bgIcon;
    public Key2[] shiftKeys;
    public Drawable[] stateIcons;
    public Drawable[] bgImages;
    public Drawable[] stateImages;
    public Key2[] alternateKeys;
    public Key2[] popupKeys;
    public Key2[] altPopupKeys;
    public PopupStyle popupBackground;
    public PopupStyle popupLongpressBackground;
    public KeyMetrics fgMetrics;
    public KeyMetrics popupFgMetrics;
    public KeyMetrics labelMetrics;
    public KeyMetrics popupLongpressFgMetrics;
    public Drawable suggestedBg;
    public Drawable[] suggestedIcons;

    /**
     * True when shiftStateCode or altCode is 0. The KeyFactory template sets both to -1, so keys
     * built from it report false unless one is later set to 0.
     */
    public final boolean isModifier() {
        return shiftStateCode == 0 || altCode == 0;
    }

    /**
     * dataCode 0 also gates setPopupIndex; the template sets -1.
     */
    public final boolean isToggled() {
        return dataCode == 0;
    }

    public final boolean hasLabelIcon() {
        return hasLabel && label != null;
    }

    /**
     * Always resets shiftIndex to 0, so work happens only when it was non-zero. With
     * shiftStateCode 0 the key copies from shiftKeys[0], or keeps itself if the array is missing
     * or empty. With altCode 0, shiftKey becomes alternateKeys[0], or stays as it was if there is
     * no such entry.
     */
    public final void advanceShift() {
        int previousShiftState = shiftIndex;
        shiftIndex = 0;
        if (previousShiftState != shiftIndex) {
            Key2 nextKey;
            if (shiftStateCode == 0) {
                nextKey = shiftKeys != null && shiftKeys.length > shiftIndex ? shiftKeys[shiftIndex] : this;
                copyFrom(nextKey);
            }
            if (altCode == 0) {
                shiftKey = alternateKeys != null && alternateKeys.length > shiftIndex ? alternateKeys[shiftIndex] : shiftKey;
            }
        }
    }

    /**
     * Stores index. Only if it changed and dataCode is 0 does it copy from popupKeys[index]; a
     * missing array, an index past its end or a null slot leaves the key as is. Example: going
     * from 0 to 2 with three popup keys copies from popupKeys[2].
     */
    public final void setPopupIndex(int index) {
        int previousIndex = popupIndex;
        popupIndex = index;
        if (previousIndex != popupIndex && dataCode == 0) {
            Key2 nextKey;
            if (popupKeys != null && popupKeys.length > popupIndex) {
                nextKey = popupKeys[popupIndex];
                if (nextKey == null) nextKey = this;
            } else {
                nextKey = this;
            }
            copyFrom(nextKey);
        }
    }

    /**
     * Overwrites labels, codes, drawables, flags and popup styling with nextKey's, sharing its
     * arrays and drawables rather than copying them. Geometry, position, parentKeyboard, the
     * alternate key arrays and the index fields are kept. fgMetrics is taken only while this key's
     * layoutFlag is 0. Copying from itself does nothing.
     */
    private void copyFrom(Key2 nextKey) {
        if (nextKey != this) {
            name = nextKey.name;
            code = nextKey.code;
            codes = nextKey.codes;
            caption = nextKey.caption;
            label = nextKey.label;
            secondaryLabel = nextKey.secondaryLabel;
            icon = nextKey.icon;
            shiftIcon = nextKey.shiftIcon;
            stateIcons = nextKey.stateIcons;
            pressIcon = nextKey.pressIcon;
            bgImages = nextKey.bgImages;
            stateImages = nextKey.stateImages;
            fixed = nextKey.fixed;
            enabled = nextKey.enabled;
            repeatable = nextKey.repeatable;
            sticky = nextKey.sticky;
            labelHidden = nextKey.labelHidden;
            shiftedIcon = nextKey.shiftedIcon;
            suggested = nextKey.suggested;
            longPress = nextKey.longPress;
            repeating = nextKey.repeating;
            sticky2 = nextKey.sticky2;
            hasCodesArray = nextKey.hasCodesArray;
            pressed = nextKey.pressed;
            toggled = nextKey.toggled;
            checked = nextKey.checked;
            variant = nextKey.variant;
            imageIndex = nextKey.imageIndex;
            if (layoutFlag == 0) {
                fgMetrics = nextKey.fgMetrics;
            }
            popupFgMetrics = nextKey.popupFgMetrics;
            popupBackground = nextKey.popupBackground;
            popupLongpressBackground = nextKey.popupLongpressBackground;
            popupLabel = nextKey.popupLabel;
            labelFlag = nextKey.labelFlag;
            popupCharacters = nextKey.popupCharacters;
            labelSize = nextKey.labelSize;
            labelPadding = nextKey.labelPadding;
            altIndex = nextKey.altIndex;
        }
    }

    public final void toggleChecked() {
        this.checked = !this.checked;
    }

    /**
     * Clears checked in every case. Only a non-fixed sticky key whose code is -101 flips toggled,
     * and only when repeating is false.
     */
    public final void updateSticky(boolean repeating) {
        if (!this.fixed) {
            this.checked = false;
            if (this.sticky && !repeating && this.code == -101) {
                boolean toggled = this.toggled;
                this.toggled = !toggled;
            }
        } else {
            this.checked = false;
        }
    }

    /**
     * Measures from (this.x + width/2, this.y + height/2) with integer halving. Example: key x
     * 10, width 41, x 20 gives dx = 10 + 20 - 20 = 10, so dx² = 100.
     */
    public final int distanceSquaredTo(int x, int y) {
        int dx = (int)(this.x + (width / 2) - x);
        int dy = (int)(this.y + (height / 2) - y);
        return dx * dx + dy * dy;
    }

    /**
     * Picks a state array by priority: pressed, then toggled, then sticky, then checked alone,
     * else stateEnabled. For toggled and sticky keys, checked selects the pressed variant.
     * Example: toggled, checked and sticky gives statePressedCheckableChecked.
     */
    public final int[] getColors() {
        int[] colors = DrawableStates.stateEnabled;
        if (this.pressed) {
            colors = DrawableStates.stateDisabled;
        } else if (this.toggled) {
            colors = this.checked ? DrawableStates.statePressedCheckableChecked : DrawableStates.stateCheckableChecked;
        } else if (this.sticky) {
            colors = this.checked ? DrawableStates.statePressedCheckable : DrawableStates.stateCheckable;
        } else if (this.checked) {
            colors = DrawableStates.statePressed;
        }
        return colors;
    }

    /**
     * With hasCodesArray set only codes[0] counts, and a null array gives 0. Otherwise a non-zero
     * code wins over codes[0]. Example: code 0 and codes {97, 98} gives 97.
     */
    public final int getCode() {
        int code = 0;
        if (this.hasCodesArray) {
            if (this.codes != null) code = this.codes[0];
        } else if (this.code != 0) {
            code = this.code;
        } else if (this.codes != null) {
            code = this.codes[0];
        }
        return code;
    }

    /**
     * Priority: shiftIcon while pressed, then stateIcons[imageIndex] while checked, then icon when
     * bgImages is null, else bgImages[imageIndex]. A null shiftIcon or stateIcons falls through to
     * the next case, but an out-of-range imageIndex returns null. Example: checked, two state
     * icons, imageIndex 3 gives null.
     */
    public final Drawable getIcon() {
        Drawable result = null;
        if (this.pressed && this.shiftIcon != null) {
            result = this.shiftIcon;
        } else if (this.checked && this.stateIcons != null) {
            if (this.imageIndex < this.stateIcons.length) {
                result = this.stateIcons[this.imageIndex];
            }
        } else if (this.bgImages == null) {
            result = this.icon;
        } else if (this.imageIndex < this.bgImages.length) {
            result = this.bgImages[this.imageIndex];
        }
        return result;
    }

    /**
     * Shallow copy: arrays, drawables and metrics are shared. A key whose shiftKey is itself gets
     * a clone whose shiftKey is the clone. Returns null if cloning fails.
     */
    @Override
    public final Object clone() {
        Key2 clone = null;
        try {
            clone = (Key2) super.clone();
            if (this.shiftKey == this) {
                clone.shiftKey = clone;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Instances come from the package-private byte constructor, which KeyFactory uses for its
     * template.
     */
    private Key2() {}
    Key2(byte unused) { this(); }
}
