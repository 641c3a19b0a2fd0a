package com.funny.dlibrary.ui.android.library;

import android.app.Application;

import com.funny.android.inputmethod.util.IntentUtils;

/**
 * Application base: creates the typed settings (inputState) before the app's own start.
 */
public class DLAndroidApplication extends Application {
    public KeyboardPrefs inputState;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentUtils.packageName = getPackageName();
        inputState = new KeyboardPrefs(this);
    }
}
