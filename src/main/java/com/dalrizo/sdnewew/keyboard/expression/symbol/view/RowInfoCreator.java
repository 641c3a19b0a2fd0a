/*
 * Parcelable creator for RowInfo: each parcel is read by RowInfo's Parcel constructor, and
 * newArray returns an array of null slots of the requested size.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

final class RowInfoCreator implements Parcelable.Creator<RowInfo<?>> {
    @Override
    public final RowInfo<?> createFromParcel(@NonNull final Parcel source) {
        return new RowInfo<>(source);
    }

    @Override
    @NonNull
    public final RowInfo<?>[] newArray(final int size) {
        return new RowInfo<?>[size];
    }
}
