/*
 * Rebuilds ExpressionSymbolBean objects from a Parcel through their Parcel constructor, and makes
 * typed arrays for unparcelling.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpressionSymbolBeanCreator implements Parcelable.Creator {

    public final Object[] newArray(int i) {
        return new ExpressionSymbolBean[i];
    }

    public final Object createFromParcel(Parcel parcel) {
        return new ExpressionSymbolBean(parcel);
    }

}
