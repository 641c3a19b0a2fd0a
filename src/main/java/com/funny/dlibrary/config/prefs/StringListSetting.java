/*
 * Persists a string list under one SharedPreferences key, joined with commas on write and split on
 * read.
 */
package com.funny.dlibrary.config.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of strings kept under one key as a comma-joined string; empty when unset.
 */
public class StringListSetting {
    private final SharedPreferences prefs;
    private final String key;

    public StringListSetting(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    /**
     * An unset or empty value reads as an empty list, and split drops trailing empty strings, so
     * ["a", ""] comes back as ["a"].
     */
    public List<String> get() {
        String joined = prefs.getString(key, "");
        List<String> list = new ArrayList<String>();
        if (joined.length() > 0) {
            // The result is copied into an ArrayList because Arrays.asList is fixed-size, so
            // callers can add to the returned list.
            list.addAll(Arrays.asList(joined.split(",")));
        }
        return list;
    }

    public void set(List<String> values) {
        prefs.edit().putString(key, TextUtils.join(",", values)).apply();
    }
}
