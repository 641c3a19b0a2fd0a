/*
 * Draws one drawable from an indexed sequence, centered in the content area of a ScrollableView,
 * together with an overlay drawable taken from a second sequence at the same index. setDrawables
 * scales each drawable's intrinsic size by KeyboardSizeState.getScale(), sets its bounds and then
 * selects an index. setCurrentIndex swaps the current drawable and overlay and records the scaled
 * size that drawBackground uses for centering. clearDrawables and reset detach callbacks and
 * return the count, index and size fields to -1.
 */
package com.dalrizo.sdnewew.keyboard.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.ui.DrawableStates;

/**
 * 
 * 以指定序列中的一张图片作为居中内容绘制的可滚动视图，
 * 可按序号切换当前图片及对应的叠加图片。
 *
 */

public class DrawableScrollView extends ScrollableView {
	
	/**
	 * 当前背景图片
	 */
	protected Drawable currentDrawable = null;

	/**
	 * 背景图片序列
	 */
	protected Drawable[] stateDrawables = null;

	/**
	 * 叠加图片序列，按序号与背景图片对应
	 */
	protected Drawable[] overlayDrawables = null;

	/**
	 * 当前图片序号
	 */
	public int currentIndex = -1;

	/**
	 * 图片序列总长度
	 */
	protected int count = -1;

	/**
	 * 宽度，根据Drawable布局
	 */
	public int drawableWidth;
	
	/**
	 * 高度，根据Drawable布局
	 */
	private int height2;



	public DrawableScrollView(Context context) {
		super(context);
	}

	/**
	 * The overlay is hidden only when the passed array is the same instance as
	 * DrawableStates.stateDisabled, because == compares references. Any other array, even one with
	 * equal contents, makes the overlay visible.
	 */
	public final void setOverlayState(int[] state) {
		if (overlay == null)
			return;
		overlay.setState(state);
		if (state == DrawableStates.stateDisabled)
			overlayVisible = false;
		else
			overlayVisible = true;
	}

	/**
	 * Clears the background sequence first. It then drops the single overlay through
	 * setOverlayDrawable(null), which also posts a redraw, and last detaches each entry of the
	 * per-index overlay array.
	 */
	@Override
	public void reset() {
		clearDrawables();
		setOverlayDrawable(null);
		if (overlayDrawables != null) {
			Drawable[] dA = overlayDrawables;
			for (Drawable d : dA)
				if (d != null)
					d.setCallback(null);
			overlayDrawables = null;
		}
	}

	/**
	 * Sets the count, index and both size fields to -1, and removes the callback from each dropped
	 * drawable before releasing the references.
	 */
	private void clearDrawables() {
		count = -1;
		currentIndex = -1;
		height2 = -1;
		drawableWidth = -1;
		if (stateDrawables != null) {
			Drawable[] dA = stateDrawables;
			for (Drawable d : dA)
				if (d != null)
					d.setCallback(null);
			stateDrawables = null;
		}
		if (currentDrawable != null) {
			currentDrawable.setCallback(null);
			currentDrawable = null;
		}
	}
	
	/**
	 * An empty array clears everything. Passing the same array instance again does nothing, so the
	 * bounds and the selected index are not redone.
	 */
	public final void setDrawables(Drawable[] drawables) {
		int index = 0;
		if (drawables.length == 0)
			clearDrawables();
		else if (stateDrawables != drawables) {
			// The old size is saved so that onContentChanged fires only when the selected drawable
			// ends up with a different scaled size.
			int w = drawableWidth;
			int h = height2;
			stateDrawables = drawables;
			count = drawables.length;
			if (stateDrawables != null && stateDrawables.length != 0)
				for (Drawable d : drawables) {
					if (d == null)
						continue;
					d.setState(DrawableStates.stateEnabled);
					// The bounds use the scaled intrinsic size; for example, 40x30 at scale 1.5
					// gives 60x45. The cast to int drops any fraction.
					int iWidth = (int) (d.getIntrinsicWidth() * KeyboardSizeState.getScale());
					int iHeight = (int) (d.getIntrinsicHeight() * KeyboardSizeState.getScale());
					d.setBounds(0, 0, iWidth, iHeight);
				}
			// Keeps the earlier index if one was set, otherwise starts at 0, and forces it to be
			// reapplied even if unchanged. If the kept index is not below the new count,
			// setCurrentIndex returns without changing anything.
			setCurrentIndex(currentIndex != -1 ? currentIndex : index, true);
			if (w != drawableWidth || h != height2)
				onContentChanged();
			invalidateLater();
		}
	}

	@Override
	public final void drawOverlay(Canvas canvas) {
		// Marks the overlay dirty before every draw, so the base class always resets its bounds to
		// the full width and height.
		overlayDirty = true;
		super.drawOverlay(canvas);
	}

	@Override
	public void drawBackground(Canvas canvas) {
		// Drawing is skipped when there is no current drawable or a scaled size is 0.
		if (currentDrawable == null || drawableWidth == 0 || height2 == 0)
			return;
		int save = canvas.getSaveCount();
		canvas.save();
		int dx, dy;
		// Centers the drawable with rounding. For example, a content width of 100 and a drawable
		// width of 61 give (39*0.5+0.5)=20, so dx=20. The padding is then added to move the
		// drawable into the content area.
		dx = (int) ((contentWidth - drawableWidth) * 0.5f + 0.5f);
		dy = (int) ((contentHeight - height2) * 0.5f + 0.5f);
		canvas.translate(dx + paddingLeft, dy + paddingTop);
		// Any exception from the drawable is swallowed, so restoreToCount below still runs and the
		// translate is undone.
		try {
			currentDrawable.draw(canvas);
		} catch (Exception ex) {
			// 绘制失败时忽略
		}
		canvas.restoreToCount(save);
	}

	/**
	 * An index at or above count is ignored. Otherwise the index is applied when forced or
	 * changed. A null entry sets currentDrawable to null but leaves currentIndex and the sizes as
	 * they were, and drawBackground then skips drawing.
	 */
	public final void setCurrentIndex(int index, boolean force) {
		if (index >= count)
			return;
		if (force || currentIndex != index) {
			currentDrawable = stateDrawables[index];
			if (currentDrawable != null) {
				Drawable d;
				d = currentDrawable;
				d.setState(DrawableStates.stateEnabled);
				int width = (int) (d.getIntrinsicWidth() * KeyboardSizeState.getScale());
				int height = (int) (d.getIntrinsicHeight() * KeyboardSizeState.getScale());
				overlayVisible = true;
				drawableWidth = width;
				height2 = height;
				currentIndex = index;
				// The overlay for this index replaces the shared overlay field only when the
				// overlay array is long enough. Otherwise the previous overlay stays.
				if (overlayDrawables != null && overlayDrawables.length > index) {
					overlay = overlayDrawables[index];
					overlay.setState(DrawableStates.stateEnabled);
					overlayDirty = true;
				}
				invalidateLater();
			}
		}
	}

	@Override
	public final void onLayout(int l, int t, int r, int b) {
		// The layout box becomes the view size, so the content size becomes the box minus the
		// padding.
		setViewSize(r - l, b - t);
	}

}
