/*
 * Reads and writes one string under a fixed key, returning the constructor's default while the key
 * is absent.
 */
package com.funny.dlibrary.config.prefs;

import android.content.SharedPreferences;

/**
 * A string setting: one key and its default over SharedPreferences.
 */
public class StringSetting {
    private final SharedPreferences prefs;
    private final String key;
    private final String defaultValue;

    public StringSetting(SharedPreferences prefs, String key, String defaultValue) {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String get() {
        return prefs.getString(key, defaultValue);
    }

    /**
     * apply changes the in-memory value at once and writes it to disk in the background, so a
     * following get already sees it.
     */
    public void set(String value) {
        prefs.edit().putString(key, value).apply();
    }
}
