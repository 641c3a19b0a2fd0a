package com.dalrizo.sdnewew.settings.ui;

final class DelayedHandlerRunnable implements Runnable {
    final RecommendHandler handler;

    DelayedHandlerRunnable(RecommendHandler recommendHandler) {
        this.handler = recommendHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Runs 300 ms after RecommendHandler handles message 1 and has opened the picker: step 2
        // becomes the clickable, animated button, so a touch on it opens the picker again.
        RecommendActivity.selectSecondButton(this.handler.activity);
    }
}
