/*
 * Shows a short toast from either a string resource id or a plain string.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public final class ToastUtil {
    /**
     * The class has only static helpers and cannot be instantiated.
     */
    private ToastUtil() {
    }

    public static void show(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
