/*
 * Runs one deferred popup action for a CandidatePopupA on its looper: show the window at a
 * position, hide the content view, or move the window. schedule stores the action and a copy of
 * the position, then posts this object itself, so a new schedule should come after cancelPending,
 * and pending marks whether a run is outstanding.
 */
package com.dalrizo.sdnewew.keyboard;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;

/**
 * Popup handler
 */
final class PopupHandlerA extends Handler implements Runnable {

    /**
     * Copied in schedule, so the caller's array can be reused.
     */
    private int[] predimension = new int[2];

    private int action;
    boolean pending = false;
    final CandidatePopupA owner;

    public static final int TASK_UPDATE = 1;//显示弹窗
    public static final int TASK_DELAY = 2;//延时隐藏
    public static final int TASK_UPDATEPOS = 3;//更新弹窗位置

    public void run() {
        switch (action) {
            case TASK_UPDATE:
                try {
                    // Showing needs a live window token on the anchor; otherwise nothing happens,
                    // and any exception is printed rather than thrown.
                    if (owner.anchorView != null && owner.anchorView.getWindowToken() != null) {
                        if (owner.anchorView.getWindowToken().isBinderAlive()) {
                            owner.showAtLocation(owner.anchorView, Gravity.TOP | Gravity.LEFT,
                                    predimension[0] + owner.getAnchorOffsetX(), predimension[1] + owner.getAnchorOffsetY());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TASK_DELAY:
                owner.contentView.setVisibility(View.GONE);
                break;
            case TASK_UPDATEPOS:
                owner.update(predimension[0] + owner.getAnchorOffsetX(), predimension[1] + owner.getAnchorOffsetY());
                break;
            default:
                break;
        }
        pending = false;
    }

    public void schedule(long delay, int action, int[] anchorPos) {

        this.action = action;
        // TASK_DELAY passes a null position, so the copy is skipped for it.
        if (TASK_DELAY != action) {
            this.predimension[0] = anchorPos[0];
            this.predimension[1] = anchorPos[1];
        }
        postDelayed(this, delay);
        pending = true;
    }

    public boolean cancelPending() {
        if (pending) {
            pending = false;
            removeCallbacks(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * constructor function
     *
     * @param ownerpop owner popup
     */
    PopupHandlerA(CandidatePopupA ownerpop) {
        owner = ownerpop;
    }

}
