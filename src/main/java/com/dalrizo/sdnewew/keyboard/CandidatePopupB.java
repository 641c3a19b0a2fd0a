/*
 * Hosts a CandidateBar in a popup window that does not take touches, forwarding content, style and
 * highlight calls to it and adopting the bar's real size as the window size. setCandidateSize
 * reads the bar's mode to pick the normal or selected style, so it must follow addCandidate. Show,
 * delayed hide and move requests are posted as tasks coded 1, 2 and 3 on a PopupDelayTask, and
 * each new request first cancels a pending one. Positions are shifted by the difference between
 * the anchor's window and screen locations.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.view.View;

import com.dalrizo.sdnewew.ui.candidate.PopupStyle;

/**
 * 显示样式模式popup windows
 */
public final class CandidatePopupB extends CandidatePopup{
    /**
     * Anchor that positions are measured against; its window and screen locations supply the
     * offsets.
     */
    View anchorView;
    CandidateView contentView;

    private PopupStyle normalData;
    private PopupStyle selectedData;

    // show pop again
    private PopupDelayTask handler;

    private Context context;

    private boolean styleApplied;

    public CandidatePopupB(Context ctx, View parent) {
        super(ctx);
        setTouchable(false);//若是truetouch事件分发到popupwindow中的子view，若是false，touch事件直接分发到子view
        setBackgroundDrawable(null);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        this.context = ctx;
        this.anchorView = parent;
        // In mode 1 CandidateBar reports -1 as its content size, so setCandidateSize uses the
        // caller's width and height hint, and CandidateBar.setWidth then replaces that width with
        // the item row width.
        contentView = new CandidateBar(ctx);
        contentView.setClickable(false);

        handler = new PopupDelayTask(this, (byte) 0);
        setContentView(contentView);
    }

    @Override
    public final CandidateView getCandidateView() {
        return contentView;
    }

    @Override
    public final void setCandidateLists(PopupStyle normal, PopupStyle selected) {
        // Null styles are ignored and the previous pair is kept.
        if (normal == null || selected == null) return;
        normalData = normal;
        selectedData = selected;
        contentView.setCandidateLists(normalData, selectedData);
    }

    @Override
    public final void setCandidateSize(int w, int heightHint) {
        PopupStyle popupStyleInfo = normalData;//默认获取背景数据
        // Mode 1 selects the selected style, so this must run after addCandidate has set the mode.
        if (contentView.getCurrentMode() == 1) {//判断处于拼写纠错或连打模式
            popupStyleInfo = selectedData;
        }
        int minWidth = popupStyleInfo.minWidth;//弹窗的最小宽度
        int minHeight = popupStyleInfo.minHeight;//弹窗的最小高度
        // A keyboard below full height shrinks both minimums by its height ratio, so 0.75 turns
        // 120 into 90.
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
        // Content size, when known, plus the style paddings can only raise the minimum, never
        // lower it.
        if (contentWidth <= 0) {
            if (w >= minWidth) minWidth = w;
        } else {
            w = contentWidth + popupStyleInfo.paddings.left + popupStyleInfo.paddings.right;
            if (w >= minWidth) minWidth = w;
        }
        if (contentHeight <= 0) {
            if (heightHint >= minHeight) minHeight = heightHint;
        } else {
            h = popupStyleInfo.paddings.top + popupStyleInfo.paddings.bottom + contentHeight;
            if (h >= minHeight) minHeight = h;
        }
        contentView.setWidth(minWidth);
        // CandidateBar.setHeight adds the arrow height minus its overlap, so the window is taller
        // than minHeight whenever an arrow exists.
        contentView.setHeight(minHeight);
        contentView.measure(-2, -2);
        // The window takes its size from the bar, not from the minimums computed above.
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

    final int getAnchorOffsetY() {
        //the coordinates in window
        anchorView.getLocationInWindow(locationInWindow);
        //the coordinates in screen
        anchorView.getLocationOnScreen(locationOnScreen);
        // The anchor's window y minus its screen y, added to the requested position before showing
        // or moving.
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
        // Cancels first so only one task is pending; a zero delay still posts to the looper.
        if (handler.pending) handler.cancel();

        // 1: 显示弹窗
        handler.schedule(0, 1, predimension);
    }

    @Override
    public final void showAt(int[] predimension) {
        contentView.setVisibility(View.VISIBLE);
        if (handler.pending) handler.cancel();
        if (0 <= 0) {
            // Updates position and size immediately instead of scheduling.
            update(predimension[0] + getAnchorOffsetX(),
                    predimension[1] + getAnchorOffsetY(), contentView.getRealWidth(),
                    contentView.getRealHeight());
        } else {
            // 3: 更新弹窗位置
            handler.schedule(0, 3, predimension);
        }
    }

    @Override
    public final void setDelay(long delayMills) {
        // The hide runs after delayMills, and no position is needed for it.
        if (handler.pending) handler.cancel();
        // 2: 延时隐藏
        handler.schedule(delayMills, 2, null);
    }

    @Override
    public final void hide() {
        // Only cancels a pending task and leaves the window as it is.
        if (handler.pending) handler.cancel();
    }

}
