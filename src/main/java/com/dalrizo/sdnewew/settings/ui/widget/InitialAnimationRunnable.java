package com.dalrizo.sdnewew.settings.ui.widget;

/**
 * Slides a RecommendButton's hidden layout in to its position, startDelay ms after creation.
 */
final class InitialAnimationRunnable implements Runnable {
    final RecommendButton button;

    InitialAnimationRunnable(RecommendButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        RecommendButton.slideIn(button.layout, button.position);
    }
}
