/*
 * Serves as a touch button in the candidate area whose release either hides the input method or
 * sends key code -45 to the service, chosen by currentIndex. A press puts the view in touch state
 * and clears the cancel flag, a move sets the flag once the finger leaves the button, and a
 * release or cancel returns it to idle. On release the action runs only if the flag is still
 * clear.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.keyboard.layers.DrawableScrollView;
import com.dalrizo.sdnewew.ui.DrawableStates;
import com.dalrizo.sdnewew.ui.candidate.CandidateViewContainer;

public final class CandidateButton extends DrawableScrollView {
    /**
     * Drawn beneath the base background, and only while showBackground is set; reset detaches and
     * drops it.
     */
    private Drawable background;
    private boolean showBackground;
    private boolean cancelled = false;
    float touchX = 0.0f;
    float touchY = 0.0f;

    public CandidateButton(final Context context) {
        super(context);
        label = "NewCandidateButtonParent";
    }

    @Override
    public final void reset() {
        super.reset();
        if (background != null) {
            // Clearing the callback stops the drawable from invalidating this view after it is
            // dropped.
            background.setCallback(null);
            background = null;
        }
    }

    @Override
    public final boolean onTouch(final MotionEvent e) {
        // Masking with 0xFF gives the action code without the pointer index: 0 down, 1 up, 2 move,
        // 3 cancel, as in MotionEvent.
        final int n = e.getAction() & 0xFF;
        switch (n) {
        case 0:
            this.cancelled = false;
            this.setScrollState(SCROLL_STATE_TOUCH);
            this.invalidateLater();
            break;
        case 1:
            // Any index other than 0 or 1 releases with no action, but still returns to idle.
            switch (this.currentIndex) {
            case 0:
                // Both actions respect the cancel flag and do not fire on release after the
                // finger slid off.
                if (!this.cancelled) {
                    final CandidateViewContainer container = (CandidateViewContainer) this.view;
                    if (container.service != null) {
                        SoundPlayer.getInstance().play(0, "key_Dismiss.mp3");
                        container.service.requestHideSelf(0);
                    }
                }
                break;
            case 1: {
                final CandidateViewContainer container = (CandidateViewContainer) this.view;
                if (!this.cancelled && container.service != null) {
                    SoundPlayer.getInstance().play(0, "key_Dismiss.mp3");
                    container.service.handleKey(-45, null);
                }
                break;
            }
            default:
                break;
            }
            this.setScrollState(SCROLL_STATE_IDLE);
            this.invalidateLater();
            break;
        case 2:
            this.touchX = e.getX();
            this.touchY = e.getY();
            // Leaving the button during the gesture cancels the action on release.
            if (this.touchY <= 0.0f || !this.contains2((float) (int) this.touchX, (float) (int) this.touchY)) {
                this.cancelled = true;
            }
            break;
        case 3:
            this.setScrollState(SCROLL_STATE_IDLE);
            this.invalidateLater();
            break;
        default:
            break;
        }
        // Every event is consumed, including action codes this switch ignores.
        return true;
    }

    @Override
    public final void drawBackground(final Canvas canvas) {
        if (this.showBackground && this.background != null) {
            this.background.draw(canvas);
        }
        // The base background is painted after the custom drawable, so it lies on top of it.
        super.drawBackground(canvas);
    }
}
