package com.dalrizo.sdnewew.settings.ui.widget;

/**
 * Shakes a RecommendButton every 3 s while its animation is on; the screens turn it off by
 * clearing animationStarted.
 */
final class ResetRunnable implements Runnable {
    final RecommendButton button;

    ResetRunnable(RecommendButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        if (button.animationStarted) {
            button.shakeAnimator.start();
            button.postDelayed(this, 3000);
        }
    }
}
