/*
 * Parcelable creator for ViewPool that reads nothing from the parcel: createFromParcel returns a
 * newly constructed ViewPool, and newArray returns an array of null slots.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

final class ViewPoolCreator implements Parcelable.Creator<ViewPool<?>> {
    @Override
    public final ViewPool<?> createFromParcel(@NonNull final Parcel source) {
        return new ViewPool<>();
    }

    @Override
    @NonNull
    public final ViewPool<?>[] newArray(final int size) {
        return new ViewPool<?>[size];
    }
}
