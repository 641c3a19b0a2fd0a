package com.funny.dlibrary.config.prefs;

import android.content.SharedPreferences;

/**
 * A boolean setting: one key and its default over SharedPreferences.
 */
public class BooleanSetting {
    private final SharedPreferences prefs;
    private final String key;
    private final boolean defaultValue;

    public BooleanSetting(SharedPreferences prefs, String key, boolean defaultValue) {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean get() {
        return prefs.getBoolean(key, defaultValue);
    }

    public void set(boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
