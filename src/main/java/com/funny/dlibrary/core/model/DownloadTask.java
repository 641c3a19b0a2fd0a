package com.funny.dlibrary.core.model;

import android.content.SharedPreferences;

/**
 * The record of a periodic task: the date of its last completion, kept under one key.
 */
public class DownloadTask {
    private final SharedPreferences prefs;
    private final String key;

    public DownloadTask(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    /** The stored date (yyyy-MM-dd); a task that never completed is due, as if done long ago. */
    public String getLastCompleteTime() {
        return prefs.getString(key, "1970-01-01");
    }

    public void setLastCompleteTime(String time) {
        prefs.edit().putString(key, time).apply();
    }
}
