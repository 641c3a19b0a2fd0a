package com.funny.dlibrary.config.prefs;

import android.content.SharedPreferences;

/**
 * An int setting: one key and its default over SharedPreferences.
 */
public class IntSetting {
    private final SharedPreferences prefs;
    private final String key;
    private final int defaultValue;

    public IntSetting(SharedPreferences prefs, String key, int defaultValue) {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public int get() {
        return prefs.getInt(key, defaultValue);
    }

    public void set(int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
