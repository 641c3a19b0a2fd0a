/*
 * Drives RecommendActivity's setup screen through its message queue. It calls back into the
 * activity for UI refreshes and for the input method picker step, and hands off to
 * DelayedHandlerRunnable for the follow-up.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.os.Handler;
import android.os.Message;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.report.ActiveStatistics;

/**
 * Message 0 refreshes the UI. Message 1 opens the input method picker, records activation once,
 * and selects button 2 300 ms later.
 */
final class RecommendHandler extends Handler {
    final RecommendActivity activity;

    RecommendHandler(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Dropping queued copies of message 0 means a burst of refresh requests ends in a
                // single postUiUpdate call.
                removeMessages(0);
                this.activity.postUiUpdate();
                return;
            case 1:
                removeMessages(1);
                this.activity.button2.setTargetStatus(2);
                this.activity.showInputMethodPicker2();
                // Report the activation step only once
                if (!this.activity.appSettings.getBooleanResPref(R.string.pref_launch_active, false)) {
                    this.activity.appSettings.setBooleanRes(R.string.pref_launch_active, true);
                    ActiveStatistics.getInstance(this.activity.getApplicationContext()).reportStep(2);
                }
                // Cleared before the delayed selectSecondButton call, which makes step 2 the
                // animated button.
                this.activity.button2.animationStarted = false;
                postDelayed(new DelayedHandlerRunnable(this), 300L);
                return;
            default:
                return;
        }
    }
}
