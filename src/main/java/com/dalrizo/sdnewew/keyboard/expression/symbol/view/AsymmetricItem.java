package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.os.Parcelable;

/**
 * An item of the symbol grid that may span several columns and rows.
 */
public abstract class AsymmetricItem implements Parcelable, Cloneable
{
    public abstract int getColumnSpan();

    public abstract int getRowSpan();
}
