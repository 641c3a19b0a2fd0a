/*
 * Mutable text drawing attributes (size, colours, typeface, alignment, weight) for key labels.
 * clone is a shallow field copy, so the Typeface is shared, and it returns null on failure.
 */
package com.dalrizo.sdnewew.keyboard;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextStyle implements Cloneable {
    public String name;
    public int size;
    public int color;
    public int shadowColor;
    public Typeface typeface;
    public Paint.Align align;
    public boolean bold;

    @Override
    public final Object clone() {
        try {
            return (TextStyle) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
