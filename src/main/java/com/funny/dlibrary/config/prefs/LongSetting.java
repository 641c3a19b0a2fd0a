package com.funny.dlibrary.config.prefs;

import android.content.SharedPreferences;

/**
 * A long setting (a time in milliseconds): one key over SharedPreferences, 0 when unset.
 */
public class LongSetting {
    private final SharedPreferences prefs;
    private final String key;

    public LongSetting(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public long get() {
        return prefs.getLong(key, 0L);
    }

    public void set(long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
