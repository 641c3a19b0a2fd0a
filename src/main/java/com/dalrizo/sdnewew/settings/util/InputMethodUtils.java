/*
 * Checks whether this app's input method is enabled or set as the system default, matching input
 * method ids by a package-name prefix. checkDefaultInputMethod opens SettingSelectActivity when it
 * is not the default.
 */
package com.dalrizo.sdnewew.settings.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.dalrizo.sdnewew.settings.ui.SettingSelectActivity;

import java.util.List;

public final class InputMethodUtils {

    public static boolean hasEnabledInputMethod(Context context) {
        InputMethodManager imm =
            (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> infos = imm.getEnabledInputMethodList();
        int i;

        // The loop breaks on the first id that starts with this package name and a slash. i equals
        // size only when none matched, which includes an empty list.
        for (i = 0; i < infos.size(); i++) {
            InputMethodInfo info = infos.get(i);
            if (info.getId().startsWith(context.getPackageName() + "/"))
                break;
        }
        return i != infos.size();
    }

    public static boolean isDefaultInputMethod(Context context) {
        String defaultInput = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.DEFAULT_INPUT_METHOD);
        // DEFAULT_INPUT_METHOD holds a package/class id and can be null when no default is set.
        if (defaultInput != null
            && defaultInput.startsWith(context.getPackageName() + "/"))
            return true;
        return false;
    }

    public static boolean checkDefaultInputMethod(Context context) {
        if (!isDefaultInputMethod(context)) {
            /**
             * Start activity SettingSelectActivity if this keyboard is not
             * the default input method
             */
            Intent intent = new Intent(context, SettingSelectActivity.class);
            // NEW_TASK lets this start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // True means the settings screen was launched, not that this keyboard is the default.
            return true;
        } else
            return false;
    }
}
