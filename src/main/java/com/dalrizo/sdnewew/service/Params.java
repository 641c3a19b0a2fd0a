package com.dalrizo.sdnewew.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A theme install request and its answer, passed to ThemeInstallService and back to the screen
 * that asked (requestTag names it). type 1 is the default theme, 2 a wallpaper theme, 3 a theme
 * package; result 1 is success, 2 failure.
 */
public class Params implements Parcelable {
    public static final Parcelable.Creator<Params> CREATOR = new ParamsCreator();

    public int type;
    public String themeId;
    public String themeName;
    public String sourcePath;
    public String targetPath;
    public String resolution;
    public String packagePath;
    public String requestTag;
    public int requestId;
    public int result;
    public String errorMessage;

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes in the order that ParamsCreator and CallbackProxy read (a has-params flag before, written by the caller). */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeString(themeId);
        parcel.writeString(themeName);
        parcel.writeString(packagePath);
        parcel.writeString(sourcePath);
        parcel.writeString(targetPath);
        parcel.writeString(resolution);
        parcel.writeString(requestTag);
        parcel.writeInt(result);
        parcel.writeInt(requestId);
        parcel.writeString(errorMessage);
    }
}
