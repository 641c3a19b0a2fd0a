package com.dalrizo.sdnewew.keyboard;

/**
 * Sizes handed from KeyboardBuilder to a KeyboardLayout (host insets, stored height), and the
 * scales the layout works out from them.
 */
public final class KeyboardParams
{
    /** Left and right insets of the keys (the moved keyboard edges). */
    public int paddingLeft;
    public int paddingRight;
    /** A stored height applies when the grid height has changed since it was saved. */
    public boolean autoResize;
    /** Height chosen by the user; 0 means none. */
    public int customHeight;
    /** Offset of the key popups above their keys. */
    public int gapOffset;
    public int gridHeight;
    public int sizeLevel;
    public double heightScale;
    public double labelScale;
    public double minorLabelScale;
    public boolean minorLabelVisible;
    public int minorLabelPosition;
}
