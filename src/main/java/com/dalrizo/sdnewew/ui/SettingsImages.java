package com.dalrizo.sdnewew.ui;

import android.graphics.drawable.Drawable;

/**
 * This holds public fields only and does no copying or checking.
 */
public class SettingsImages {


    private static String TAG = "SettingsImage";

    public Drawable[] images; // images array
    public Drawable[] pressedImages; // images array for pressed state
    public String[] labels; // labels array

    public boolean enabled;

}
