/*
 * Wraps a CharPickerView in a popup window that does not take touches, forwards content, style and
 * highlight calls to the view, and sizes itself from the size the view reports. setCandidateSize
 * chooses the normal or selected style from the view's current mode, so it belongs after
 * addCandidate, and the window then adopts the view's real width and height. Showing and delayed
 * hiding go through a PopupHandlerA that keeps at most one pending action, with each position
 * shifted by the difference between the anchor's window and screen locations.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.view.View;

import com.dalrizo.sdnewew.ui.candidate.PopupStyle;

/**
 * 显示样式模式popup windows
 */
public final class CandidatePopupA extends CandidatePopup{
    /**
     * Read by PopupHandlerA to show and place the popup relative to this view.
     */
    View anchorView;
    CandidateView contentView;

    private PopupStyle normalData;
    private PopupStyle selectedData;

    // show pop again
    private PopupHandlerA handler;

    private Context context;

    private boolean styleApplied;

    public CandidatePopupA(Context ctx, View parent) {
        super(ctx);
        setTouchable(false);//若是truetouch事件分发到popupwindow中的子view，若是false，touch事件直接分发到子view
        setBackgroundDrawable(null);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        this.context = ctx;
        this.anchorView = parent;
        contentView = new CharPickerView(ctx);
        contentView.setClickable(false);

        // Constructed on this thread, so scheduled tasks run on this thread's looper.
        handler = new PopupHandlerA(this);
        setContentView(contentView);
    }

    @Override
    public final CandidateView getCandidateView() {
        return contentView;
    }

    @Override
    public final void setCandidateLists(PopupStyle normal, PopupStyle selected) {
        // Null styles are ignored and the previous ones stay; setCandidateSize needs a pair to
        // have been set at least once.
        if (normal == null || selected == null) return;
        normalData = normal;
        selectedData = selected;
        contentView.setCandidateLists(normalData, selectedData);
    }

    @Override
    public final void setCandidateSize(int w, int heightHint) {
        PopupStyle styleData = normalData;//默认获取背景数据
        if (contentView.getCurrentMode() == 1) {//判断处于拼写纠错或连打模式
            styleData = selectedData;
        }
        int minWidth = styleData.minWidth;//弹窗的最小宽度
        int minHeight = styleData.minHeight;//弹窗的最小高度
        // When the keyboard is below full height, the style minimums shrink by the same ratio, so
        // 0.8 turns 200 into 160.
        if (anchorView instanceof BaseKeyboardView && ((BaseKeyboardView) anchorView).getKeyboard() != null) {
            float scale = ((BaseKeyboardView) anchorView).getKeyboard().heightRatio;//设置初始化键盘的值
            if (scale < 1) {
                minWidth = Math.round(minWidth * scale);
                minHeight = Math.round(minHeight * scale);
            }
        }
        int h;
        int contentWidth = contentView.getContentWidth();//获取填写内容的实际宽度
        int contentHeight = contentView.getContentHeight();//获取内容填写的实际高度
        // If the view reports no content size, the caller's width is used when it exceeds the
        // minimum; otherwise the content width plus the horizontal paddings is compared with the
        // minimum.
        if (contentWidth <= 0) {
            if (w >= minWidth) minWidth = w;
        } else {
            w = contentWidth + styleData.paddings.left + styleData.paddings.right;
            if (w >= minWidth) minWidth = w;
        }
        if (contentHeight <= 0) {
            if (heightHint >= minHeight) minHeight = heightHint;
        } else {
            h = styleData.paddings.top + styleData.paddings.bottom + contentHeight;
            if (h >= minHeight) minHeight = h;
        }
        // The view turns these sizes into its real size, and the window then adopts that size.
        contentView.setWidth(minWidth);
        contentView.setHeight(minHeight);
        contentView.measure(-2, -2);
        setHeight(contentView.getRealHeight());
        setWidth(contentView.getRealWidth());
    }

    @Override
    public final int addCandidate(String str, String defaultStr, String strColor, int mode, int defaultMode, int defaultIndex, boolean bHighlightCandidate,
                                  int pointerWidth, boolean bUsingKeyLabel, Key2 key, boolean bColorStyle) {
        return contentView.addCandidate(str, defaultStr, strColor, mode, defaultMode, defaultIndex, bHighlightCandidate, pointerWidth, bUsingKeyLabel, key, bColorStyle);
    }

    @Override
    public final void setCandidateData(KeyMetrics km, float dtyScale) {
        styleApplied = true;

        contentView.setCandidateData(km, dtyScale);
    }

    /**
     * The anchor's window position minus its screen position, added to the y coordinate before the
     * popup is positioned.
     */
    final int getAnchorOffsetY() {
        //the coordinates in window
        anchorView.getLocationInWindow(locationInWindow);
        //the coordinates in screen
        anchorView.getLocationOnScreen(locationOnScreen);
        return locationInWindow[1] - locationOnScreen[1];
    }

    final int getAnchorOffsetX() {
        //the coordinates in window
        anchorView.getLocationInWindow(locationInWindow);
        //the coordinates in screen
        anchorView.getLocationOnScreen(locationOnScreen);
        return locationInWindow[0] - locationOnScreen[0];
    }

    @Override
    public final void setCandidateScale(float f, int key) {
        contentView.setCandidateScale(f, key);
    }

    /**
     * Reused buffers for the location queries.
     */
    private int[] locationInWindow = new int[2];
    private int[] locationOnScreen = new int[2];

    @Override
    public final void setPosition(int[] predimension) {//predimension设置popmenu显示在键盘的位置
        contentView.setVisibility(View.VISIBLE);
        // Any pending show, hide or move is replaced; even a zero delay is posted, so the window
        // appears on a later pass of the looper.
        if (handler.pending) handler.cancelPending();

        handler.schedule(0, PopupHandlerA.TASK_UPDATE, predimension);
    }

    @Override
    public final void showAt(int[] predimension) {
        contentView.setVisibility(View.VISIBLE);
        if (handler.pending) handler.cancelPending();
        if (0 <= 0) {
            // Moves and resizes the existing window at once instead of going through the handler.
            update(predimension[0] + getAnchorOffsetX(),
                    predimension[1] + getAnchorOffsetY(), contentView.getRealWidth(),
                    contentView.getRealHeight());
        } else {
            handler.schedule(0, PopupHandlerA.TASK_UPDATEPOS, predimension);
        }
    }

    @Override
    public final void setDelay(long delayMills) {
        if (handler.pending) handler.cancelPending();
        // After the delay the content view is set to GONE, while the window itself stays open.
        handler.schedule(delayMills, PopupHandlerA.TASK_DELAY, null);
    }

    @Override
    public final void hide() {
        // Only cancels a pending task; visibility and the window are left as they are.
        if (handler.pending) handler.cancelPending();
    }

}
