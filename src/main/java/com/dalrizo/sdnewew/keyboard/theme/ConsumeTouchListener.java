/*
 * Touch listener for the download dialog's content panel; returning true consumes every touch
 * there, so none reaches the dialog's onTouchEvent, which can dismiss the dialog.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

    private final ThemeDownloadDialog dialog;

    ConsumeTouchListener(ThemeDownloadDialog owner) {
        dialog = owner;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // 主要为了防止触摸弹窗外，弹窗消失
        return true;
    }
}
