/*
 * Passes the activity's launch intent to the fragment's handleIntent, then overwrites its
 * theme_key extra so the key just handled does not stay on the intent for later reads.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;

final class ThemeIntentRunnable implements Runnable {
    final LocalThemeFragment fragment;

    ThemeIntentRunnable(LocalThemeFragment localThemeFragment) {
        this.fragment = localThemeFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Intent intent = this.fragment.activity.getIntent();
        this.fragment.handleIntent(intent);
        this.fragment.activity.getIntent().putExtra("theme_key", "");
    }
}
