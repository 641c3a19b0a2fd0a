/*
 * Parcelable creator that rebuilds a Params from a parcel field by field and makes correctly typed
 * Params arrays for the framework.
 */
package com.dalrizo.sdnewew.service;

import android.os.Parcel;
import android.os.Parcelable;

final class ParamsCreator implements
        Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // Reads in the order that Params.writeToParcel writes; the caller has already read the
        // "has params" flag that comes before.
        Params params = new Params();
        params.type = parcel.readInt();
        params.themeId = parcel.readString();
        params.themeName = parcel.readString();
        params.packagePath = parcel.readString();
        params.sourcePath = parcel.readString();
        params.targetPath = parcel.readString();
        params.resolution = parcel.readString();
        params.requestTag = parcel.readString();
        // The two int fields come after the string fields; moving any read out of step would shift
        // every later value.
        params.result = parcel.readInt();
        params.requestId = parcel.readInt();
        params.errorMessage = parcel.readString();

        return params;
    }

    @Override
    public final Object[] newArray(final int size) {
        // Returns a Params[] so that arrays unparcelled by the framework have the right runtime
        // type.
        return new Params[size];
    }
}
