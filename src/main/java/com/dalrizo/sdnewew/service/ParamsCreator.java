package com.dalrizo.sdnewew.service;

import android.os.Parcel;
import android.os.Parcelable;

final class ParamsCreator implements
        Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // A leading int is read and discarded before the fields. The read order must match what
        // Params writes to the parcel exactly.
        parcel.readInt();
        Params params = new Params();
        params.type = parcel.readInt();
        params.name = parcel.readString();
        params.packageName = parcel.readString();
        params.path = parcel.readString();
        params.version = parcel.readString();
        params.author = parcel.readString();
        params.md5 = parcel.readString();
        params.url = parcel.readString();
        params.state = parcel.readInt();
        params.progress = parcel.readInt();
        params.errorMessage = parcel.readString();

        return params;
    }

    @Override
    public final Object[] newArray(final int size) {
        // Typed as Params[] so that arrays unparceled by the framework get the right element type.
        return new Params[size];
    }
}
