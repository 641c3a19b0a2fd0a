package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * An item of the symbol grid that may span several columns and rows; the symbol history keeps
 * its items in a serialized file.
 */
public abstract class AsymmetricItem implements Parcelable, Cloneable, Serializable
{
    public abstract int getColumnSpan();

    public abstract int getRowSpan();
}
