/*
 * Supplies a Drawable icon for a given tab position.
 */
package com.dalrizo.sdnewew.keyboard.expression.indicator;

import android.graphics.drawable.Drawable;

public interface IconProvider {

    Drawable getIcon(int pos);
}
