/*
 * Draws and edits crop boxes on top of a zoomable image. Each CropHighlight in handles keeps its
 * own transform matrix, which is kept in step with the image matrix on layout, zoom and pan, so
 * its screen rect follows the picture. A touch-down picks the first box whose edge or interior
 * lies under the finger and records which edges it grabbed as bit flags. Each move event then
 * either slides the box or resizes it within its mapped crop rect, and writes the new bounds back
 * in image coordinates. On release the box is let go, the view pans so the box stays on screen,
 * and the image is recentered. The draw pass paints the shadow around each box and outlines it.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;

public class CropImageView extends ZoomableImageView {
    /**
     * Finger position at the last down or move event; move deltas are measured from it, so each
     * move applies only the change since the previous event.
     */
    float startX;
    float startY;
    Context context;
    /**
     * Crop boxes, hit-tested and drawn in list order; on touch-down the first box hit wins.
     */
    ArrayList<CropHighlight> handles;
    /**
     * Box being dragged, or null between gestures; set on down and cleared on up or on any other
     * action that is not a move.
     */
    CropHighlight activeHandle;
    /**
     * Edge flags of the current drag: 1 for none, 32 for a move, otherwise 1 plus the bits of the
     * grabbed edges.
     */
    public int motionEdge;

    public CropImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        handles = new ArrayList<CropHighlight>();
        activeHandle = null;
    }

    @Override
    public int getmMotionEdge() {
        return super.getmMotionEdge();
    }

    @Override
    public void setmMotionEdge(int mMotionEdge) {
        super.setmMotionEdge(mMotionEdge);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout can change the image matrix, so each box's transform is copied from it again and
        // its screen rect is recomputed; a focused box is also panned back inside the view.
        // Nothing is synced while no bitmap is loaded.
        if (this.imageHolder.bitmap != null) {
            for (final CropHighlight handle : this.handles) {
                handle.transform.set(this.getImageMatrix());
                handle.updateScreenRect();
                if (handle.focused) {
                    this.keepInBounds(handle);
                }
            }
        }
        this.postInvalidate();
    }

    @Override
    protected final void zoomTo(final float scale, final float centerX, final float centerY) {
        super.zoomTo(scale, centerX, centerY);
        // The zoom replaces the image matrix, so each box copies it fresh instead of applying a
        // delta; no bounds check runs here.
        for (final CropHighlight handle : this.handles) {
            handle.transform.set(this.getImageMatrix());
            handle.updateScreenRect();
        }
    }

    /**
     * Panning applies the same delta to each box's transform rather than re-copying the matrix, so
     * a box moves with the image by exactly (dx, dy).
     */
    @Override
    protected final void panBy(final float dx, final float dy) {
        super.panBy(dx, dy);
        for (int i = 0; i < this.handles.size(); ++i) {
            final CropHighlight handle = this.handles.get(i);
            handle.transform.postTranslate(dx, dy);
            handle.updateScreenRect();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // Action codes are read raw: 0 is down, 1 is up, 2 is move, and any other value, including
        // cancel, goes to the default branch.
        switch (motionEvent.getAction()) {
            case 0: {
                float x;
                float y;
                CropHighlight cropHighlight;
                int edge;
                boolean inVerticalBand;
                boolean inHorizontalBand;
                boolean nearLeft;
                boolean nearRight;
                boolean nearTop;
                boolean nearBottom;
                int edgeFlags;
                for (int i = 0; i < this.handles.size(); ++i) {
                    cropHighlight = this.handles.get(i);
                    x = motionEvent.getX();
                    y = motionEvent.getY();
                    // Each box starts at 1, the no-hit value, and gains flag bits below.
                    edge = 1;
                    final Rect computeScreenRect = cropHighlight.computeScreenRect();
                    // The grab tolerance is twice the platform edge slop, so an edge counts as hit
                    // within that many pixels on either side of it.
                    final float tolerance = ViewConfiguration.get(cropHighlight.hostView.getContext()).getScaledEdgeSlop() * 2;
                    // The vertical band inVerticalBand gates the left and right hits, and the
                    // horizontal band inHorizontalBand gates the top and bottom hits. A touch level
                    // with an edge line but far past the box does not grab that edge.
                    if (y >= computeScreenRect.top - tolerance && y < computeScreenRect.bottom + tolerance) {
                        inVerticalBand = true;
                    } else {
                        inVerticalBand = false;
                    }
                    if (x >= computeScreenRect.left - tolerance && x < computeScreenRect.right + tolerance) {
                        inHorizontalBand = true;
                    } else {
                        inHorizontalBand = false;
                    }
                    if (Math.abs(computeScreenRect.left - x) < tolerance && inVerticalBand) {
                        nearLeft = true;
                    } else {
                        nearLeft = false;
                    }
                    if (Math.abs(computeScreenRect.right - x) < tolerance && inVerticalBand) {
                        nearRight = true;
                    } else {
                        nearRight = false;
                    }
                    if (Math.abs(computeScreenRect.top - y) < tolerance && inHorizontalBand) {
                        nearTop = true;
                    } else {
                        nearTop = false;
                    }
                    if (Math.abs(computeScreenRect.bottom - y) < tolerance && inHorizontalBand) {
                        nearBottom = true;
                    } else {
                        nearBottom = false;
                    }
                    // Edge bit flags: 2 left, 4 right, 8 top, 16 bottom; 32 moves the whole box
                    if (nearLeft) {
                        edge += 2;
                    }
                    // Example: a touch near the left and top edges gives 1 + 2 = 3, then 3 | 8 =
                    // 11; a touch near the right and bottom edges gives 1 | 4 | 16 = 21.
                    edgeFlags = edge;
                    if (nearRight) {
                        edgeFlags = (edge | 0x4);
                    }
                    if (nearTop) {
                        edgeFlags |= 0x8;
                    }
                    if (nearBottom) {
                        edgeFlags |= 0x10;
                    }
                    edge = edgeFlags;
                    // An inside touch becomes a move (32) only when no edge was hit, so edge hits
                    // take priority over interior hits.
                    if (edgeFlags == 1) {
                        edge = edgeFlags;
                        if (computeScreenRect.contains((int) x, (int) y)) {
                            edge = 32;
                        }
                    }
                    // The superclass value is set for every box tested. After the loop it holds
                    // the hit box's value, or 1 from the last box when nothing was hit. With no
                    // boxes it is left unchanged.
                    this.setmMotionEdge(edge);
                    // The first box hit wins and the loop stops, so boxes later in the list are
                    // not tested.
                    if (edge != 1) {
                        this.motionEdge = edge;
                        this.activeHandle = cropHighlight;
                        this.startX = motionEvent.getX();
                        this.startY = motionEvent.getY();
                        this.activeHandle.setMode(edge == 32 ? HandleState.MOVE : HandleState.GROW);
                        this.activeHandle.focused = true;
                        break;
                    }
                }
                // Down returns here, so the recentering switch below never runs for it.
                return true;

            }
            case 1: {
                if (this.activeHandle != null) {
                    this.keepInBounds(this.activeHandle);
                    this.activeHandle.setMode(HandleState.NONE);
                    this.activeHandle.focused = false;
                }
                this.activeHandle = null;
                break;
            }
            case 2: {
                if (this.activeHandle != null) {
                    final CropHighlight handle = this.activeHandle;
                    final int motionEdge = this.motionEdge;
                    // These are deltas from the previous event, because startX and startY are
                    // reset at the end of each move.
                    final float dx = motionEvent.getX() - this.startX;
                    final float dy = motionEvent.getY() - this.startY;
                    handle.computeScreenRect();
                    if (motionEdge != 1) {
                        if (motionEdge == 32) {
                            final RectF cropOnScreen = handle.mapToScreen(handle.cropRect);
                            final Rect roundedCrop = new Rect(Math.round(cropOnScreen.left), Math.round(cropOnScreen.top), Math.round(cropOnScreen.right), Math.round(cropOnScreen.bottom));
                            // The box is shifted by the rounded delta and then pushed back inside
                            // the rounded crop rect, first for any overshoot past its left or top,
                            // then past its right or bottom. Example: with crop left 10, box left
                            // 25 and dx = -30, the box left becomes -5, and the second offset adds
                            // 15 to bring it back to 10.
                            handle.screenRect.offset(Math.round(dx), Math.round(dy));
                            handle.screenRect.offset(Math.max(0, roundedCrop.left - handle.screenRect.left), Math.max(0, roundedCrop.top - handle.screenRect.top));
                            handle.screenRect.offset(Math.min(0, roundedCrop.right - handle.screenRect.right), Math.min(0, roundedCrop.bottom - handle.screenRect.bottom));
                            // The moved screen rect is converted back to image coordinates and
                            // stored as the box's bounds.
                            handle.cropBounds = handle.mapToImage(handle.screenRect);
                            handle.hostView.invalidate();
                        } else {
                            // Dragging the left or top edge grows the box in the opposite direction
                            float growX = ((motionEdge & 0x6) == 0x0 ? 0.0f : dx) * ((motionEdge & 0x2) != 0x0 ? -1 : 1);
                            // Example: dragging the left edge (3) to the right by dx = 10 gives
                            // growX = -10, a shrink; growY stays 0 because neither the top nor the
                            // bottom bit is set.
                            float growY = ((motionEdge & 0x8) != 0x0 ? -1 : 1) * ((motionEdge & 0x18) == 0x0 ? 0.0f : dy);
                            final RectF cropOnScreen = handle.mapToScreen(handle.cropRect);
                            // Edge slop is used at the end to snap a growing edge onto the crop
                            // rect once it comes within this distance of it.
                            final float edgeSlop = ViewConfiguration.get(handle.hostView.getContext()).getScaledEdgeSlop();
                            // With a locked aspect ratio, the horizontal delta drives the vertical
                            // one when both are non-zero. With ratio 2 and growX = 30, growY becomes
                            // 15. A single-edge drag therefore also moves the paired edge in its
                            // case block.
                            if (handle.initialized) {
                                if (growX != 0.0f) {
                                    growY = growX / handle.aspectRatio;
                                } else if (growY != 0.0f) {
                                    growX = handle.aspectRatio * growY;
                                }
                            }
                            // Works on a float copy of the current screen rect; only this copy
                            // changes before it is mapped back.
                            final RectF rectF = new RectF(handle.screenRect);
                            // For each corner or edge combination, growth is capped at the mapped
                            // crop rect. If one pixel or less of room is left, growth stops
                            // entirely, and the other axis is recomputed when the ratio is locked.
                            // For example, with left 50, rect left 20 and growX = 40, growX is cut to
                            // 30.
                            switch (motionEdge) {
                                // Left, top and top-left drags move the left and top sides, and
                                // growth is subtracted because those sides grow toward smaller
                                // coordinates.
                                case 3:
                                case 9:
                                case 11: {
                                    if (growX > 0.0f && rectF.left - growX < cropOnScreen.left) {
                                        growX = rectF.left - cropOnScreen.left;
                                        if (!(growX > 1.0f)) {
                                            growX = 0.0f;
                                        }
                                        if (handle.initialized) {
                                            growY = growX / handle.aspectRatio;
                                        }
                                    }
                                    if (growY > 0.0f && rectF.top - growY < cropOnScreen.top) {
                                        growY = rectF.top - cropOnScreen.top;
                                        if (!(growY > 1.0f)) {
                                            growY = 0.0f;
                                        }
                                        if (handle.initialized) {
                                            growX = handle.aspectRatio * growY;
                                        }
                                    }
                                    // Taking the min against right - 80 and bottom - 80 keeps the
                                    // box at least 80 pixels wide and tall. With left 200, right
                                    // 300 and growX = -40, left becomes min(240, 220) = 220.
                                    rectF.set(Math.min(rectF.left - growX, rectF.right - 80.0f), Math.min(rectF.top - growY, rectF.bottom - 80.0f), rectF.right, rectF.bottom);
                                    break;
                                }
                                // Right, bottom and bottom-right drags add growth to the right and
                                // bottom sides.
                                case 5:
                                case 17:
                                case 21: {
                                    if (growX > 0.0f && rectF.right + growX > cropOnScreen.right) {
                                        growX = cropOnScreen.right - rectF.right;
                                        if (!(growX > 1.0f)) {
                                            growX = 0.0f;
                                        }
                                        if (handle.initialized) {
                                            growY = growX / handle.aspectRatio;
                                        }
                                    }
                                    if (growY > 0.0f && rectF.bottom + growY > cropOnScreen.bottom) {
                                        growY = cropOnScreen.bottom - rectF.bottom;
                                        if (!(growY > 1.0f)) {
                                            growY = 0.0f;
                                        }
                                        if (handle.initialized) {
                                            growX = handle.aspectRatio * growY;
                                        }
                                    }
                                    // Taking the max against left + 80 and top + 80 keeps the same
                                    // 80-pixel minimum from this side.
                                    rectF.set(rectF.left, rectF.top, Math.max(rectF.right + growX, rectF.left + 80.0f), Math.max(rectF.bottom + growY, rectF.top + 80.0f));
                                    break;
                                }
                                // Top-right drag: the right side grows to the right and the top
                                // side grows upward.
                                case 13: {
                                    if (growX > 0.0f && rectF.right + growX > cropOnScreen.right) {
                                        growX = cropOnScreen.right - rectF.right;
                                        if (!(growX > 1.0f)) {
                                            growX = 0.0f;
                                        }
                                        if (handle.initialized) {
                                            growY = growX / handle.aspectRatio;
                                        }
                                    }
                                    if (growY > 0.0f && rectF.top - growY < cropOnScreen.top) {
                                        growY = rectF.top - cropOnScreen.top;
                                        if (!(growY > 1.0f)) {
                                            growY = 0.0f;
                                        }
                                        if (handle.initialized) {
                                            growX = handle.aspectRatio * growY;
                                        }
                                    }
                                    rectF.set(rectF.left, Math.min(rectF.top - growY, rectF.bottom - 80.0f), Math.max(rectF.right + growX, rectF.left + 80.0f), rectF.bottom);
                                    break;
                                }
                                // Bottom-left drag: the left side grows to the left and the bottom
                                // side grows downward.
                                case 19: {
                                    if (growX > 0.0f && rectF.left - growX < cropOnScreen.left) {
                                        growX = rectF.left - cropOnScreen.left;
                                        if (!(growX > 1.0f)) {
                                            growX = 0.0f;
                                        }
                                        if (handle.initialized) {
                                            growY = growX / handle.aspectRatio;
                                        }
                                    }
                                    if (growY > 0.0f && rectF.bottom + growY > cropOnScreen.bottom) {
                                        growY = cropOnScreen.bottom - rectF.bottom;
                                        if (!(growY > 1.0f)) {
                                            growY = 0.0f;
                                        }
                                        if (handle.initialized) {
                                            growX = handle.aspectRatio * growY;
                                        }
                                    }
                                    rectF.set(Math.min(rectF.left - growX, rectF.right - 80.0f), rectF.top, rectF.right, Math.max(rectF.bottom + growY, rectF.top + 80.0f));
                                    break;
                                }
                                // Any other flag value leaves the copy equal to the current screen
                                // rect.
                                default: {
                                    break;
                                }
                            }
                            // If the width is still under 40, the dragged side moves outward by
                            // half the shortfall. A width of 30 moves that side by 5, giving 35.
                            if (rectF.width() < 40.0f) {
                                switch (motionEdge) {
                                    case 3:
                                    case 11:
                                    case 19: {
                                        rectF.set(rectF.left - (40.0f - rectF.width()) / 2.0f, rectF.top, rectF.right, rectF.bottom);
                                        break;
                                    }
                                    case 5:
                                    case 13:
                                    case 21: {
                                        rectF.set(rectF.left, rectF.top, rectF.right + (40.0f - rectF.width()) / 2.0f, rectF.bottom);
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }
                            // With a locked ratio, the minimum height follows from the 40-pixel
                            // width minimum; ratio 2 gives 20.
                            float minHeight;
                            if (handle.initialized) {
                                minHeight = 40.0f / handle.aspectRatio;
                            } else {
                                minHeight = 40.0f;
                            }
                            // The same half-shortfall rule applies to the top or bottom side.
                            if (rectF.height() < minHeight) {
                                switch (motionEdge) {
                                    case 9:
                                    case 11:
                                    case 13: {
                                        rectF.set(rectF.left, rectF.top - (minHeight - rectF.height()) / 2.0f, rectF.right, rectF.bottom);
                                        break;
                                    }
                                    case 17:
                                    case 19:
                                    case 21: {
                                        rectF.set(rectF.left, rectF.top, rectF.right, rectF.bottom + (minHeight - rectF.height()) / 2.0f);
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }
                            // Each side snaps onto the crop rect when it has crossed it, or when
                            // it is growing and has come within edge slop of it. An edge dragged
                            // close to the limit therefore lands exactly on it.
                            if (rectF.left < cropOnScreen.left || (rectF.left - cropOnScreen.left < edgeSlop && growX > 0.0f)) {
                                rectF.set(cropOnScreen.left, rectF.top, rectF.right, rectF.bottom);
                            }
                            if (rectF.right > cropOnScreen.right || (rectF.right > cropOnScreen.right - edgeSlop && growX > 0.0f)) {
                                rectF.set(rectF.left, rectF.top, cropOnScreen.right, rectF.bottom);
                            }
                            if (rectF.top < cropOnScreen.top || (rectF.top - cropOnScreen.top < edgeSlop && growY > 0.0f)) {
                                rectF.set(rectF.left, cropOnScreen.top, rectF.right, rectF.bottom);
                            }
                            if (rectF.bottom > cropOnScreen.bottom || (rectF.bottom > cropOnScreen.bottom - edgeSlop && growY > 0.0f)) {
                                rectF.set(rectF.left, rectF.top, rectF.right, cropOnScreen.bottom);
                            }
                            // The result is rounded and mapped to image coordinates as the new
                            // bounds, and screenRect is then replaced by a freshly computed screen
                            // rect.
                            handle.cropBounds = handle.mapToImage(new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom)));
                            handle.screenRect = handle.computeScreenRect();
                            handle.hostView.invalidate();
                        }
                    }
                    this.startX = motionEvent.getX();
                    this.startY = motionEvent.getY();
                    // After every move, the view pans if the box now sticks out of it.
                    this.keepInBounds(this.activeHandle);
                }
                break;
            }
            default: {
                // Cancel and any other unhandled action let go of the box the same way an up does,
                // but the switch below does not recenter for them.
                if (this.activeHandle != null) {
                    this.keepInBounds(this.activeHandle);
                    this.activeHandle.setMode(HandleState.NONE);
                    this.activeHandle.focused = false;
                }
                this.activeHandle = null;
                break;
            }
        }
        // Second pass: an up always recenters the image, a move recenters only at scale 1, and
        // every action reports the event as handled.
        switch (motionEvent.getAction()) {
            default: {
                return true;
            }
            case 2: {
                if (this.getScale() == 1.0f) {
                    this.centerImage();
                    return true;
                }
                return true;
            }
            case 1: {
                this.centerImage();
                return true;
            }
        }
    }

    /**
     * Pans the image by how far the box's screen rect sticks out past the view's
     * left/top/right/bottom. On each axis the left or top overshoot wins over the right or bottom
     * one. For example, left -15 against the view's left edge 0 pans +15. Nothing is panned when both shifts
     * are 0.
     */
    private void keepInBounds(final CropHighlight cropHighlight) {
        final Rect screenRect = cropHighlight.screenRect;
        int panX = Math.max(0, -screenRect.left);
        // Right overshoot is negative: a view 1080 wide with a box right of 1100 gives -20, and
        // this value is used only when the left shift is 0.
        int rightPanX = Math.min(0, this.getWidth() - screenRect.right);
        int panY = Math.max(0, -screenRect.top);
        final int bottomPanY = Math.min(0, this.getHeight() - screenRect.bottom);
        if (panX == 0) {
            panX = rightPanX;
        }
        if (panY == 0) {
            panY = bottomPanY;
        }
        if (panX != 0 || panY != 0) {
            this.panAndRefresh(panX, panY);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < this.handles.size(); ++i) {
            final CropHighlight cropHighlight = this.handles.get(i);
            // A box flagged as dragging is skipped entirely for this frame.
            if (!cropHighlight.dragging) {
                canvas.save();
                final Path path = new Path();
                // The shadow paint covers the box's crop rect mapped to the screen, and the
                // DIFFERENCE clip excludes the box itself, so only the area around the box is
                // shaded.
                final RectF dimRect = new RectF(cropHighlight.mapToScreen(cropHighlight.cropRect));
                path.addRect(new RectF(cropHighlight.screenRect), Path.Direction.CW);
                cropHighlight.borderPaint.setColor(-1996488705);
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawRect(dimRect, cropHighlight.shadowPaint);
                // The canvas is restored before the outline is drawn, so the border is not
                // affected by the clip.
                canvas.restore();
                canvas.drawPath(path, cropHighlight.borderPaint);
                if (cropHighlight.focused) {
                    final int centerX = cropHighlight.screenRect.centerX();
                    final int centerY = cropHighlight.screenRect.centerY();
                    final int left = cropHighlight.screenRect.left;
                    final int top = cropHighlight.screenRect.top;
                    final int right = cropHighlight.screenRect.right;
                    final int bottom = cropHighlight.screenRect.bottom;
                    // A focused box gets its icon bitmap placed on its bottom-right corner, offset
                    // up and left by half the drawable's intrinsic size.
                    canvas.drawBitmap(cropHighlight.iconBitmap, right - cropHighlight.iconDrawable.getIntrinsicWidth() / 2, bottom - cropHighlight.iconDrawable.getIntrinsicHeight() / 2, null);
                }
            }
        }
    }
}
