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

/**
 * Image view that hosts CropHighlight boxes. It keeps each box's transform in step with the image
 * matrix on layout, zoom and pan, and turns touches into moving or resizing the box under the
 * finger.
 */
public class CropImageView extends ZoomableImageView {
    float startX;
    float startY;
    Context context;
    ArrayList<CropHighlight> handles;
    CropHighlight activeHandle;
    public int motionEdge;

    public CropImageView(final Context context, final AttributeSet set) {
        super(context, set);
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
    protected void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        super.onLayout(b, n, n2, n3, n4);
        // Boxes are only re-synced once a bitmap is loaded. A focused box is then panned back into
        // view, because the new layout can leave it off screen.
        if (this.imageHolder.bitmap != null) {
            for (final CropHighlight obj : this.handles) {
                // The transform is copied from the current image matrix, not adjusted, so the
                // box's screen rect follows the image exactly after a relayout.
                obj.transform.set(this.getImageMatrix());
                obj.updateScreenRect();
                if (obj.focused) {
                    this.keepInBounds(obj);
                }
            }
        }
        this.postInvalidate();
    }

    /**
     * The superclass changes the image matrix, so each box re-copies it and recomputes its screen
     * rect to stay attached to the same image area.
     */
    @Override
    protected final void zoomTo(final float n, final float n2, final float n3) {
        super.zoomTo(n, n2, n3);
        for (final CropHighlight obj : this.handles) {
            obj.transform.set(this.getImageMatrix());
            obj.updateScreenRect();
        }
    }

    /**
     * Panning applies the same delta to each box's transform rather than re-copying the matrix, so
     * a box moves with the image by exactly (n, n2).
     */
    @Override
    protected final void panBy(final float n, final float n2) {
        super.panBy(n, n2);
        for (int i = 0; i < this.handles.size(); ++i) {
            final CropHighlight obj = this.handles.get(i);
            obj.transform.postTranslate(n, n2);
            obj.updateScreenRect();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // On ACTION_DOWN, hit-test each box in list order. The first box whose edge or
            // interior is touched becomes active and the loop stops.
            case 0: {
                float x;
                float y;
                CropHighlight cropHighlight;
                int n;
                boolean b;
                boolean b2;
                boolean b3;
                boolean b4;
                boolean b5;
                boolean b6;
                int n2;
                for (int i = 0; i < this.handles.size(); ++i) {
                    cropHighlight = this.handles.get(i);
                    x = motionEvent.getX();
                    y = motionEvent.getY();
                    n = 1;
                    final Rect computeScreenRect = cropHighlight.computeScreenRect();
                    // The tolerance is twice the scaled edge slop. With a slop of 12 px, a touch
                    // up to 24 px from an edge still grabs it.
                    final float n3 = ViewConfiguration.get(cropHighlight.hostView.getContext()).getScaledEdgeSlop() * 2;
                    // The vertical band b gates the left and right hits, and the horizontal band
                    // b2 gates the top and bottom hits. A touch level with an edge line but far
                    // past the box does not grab that edge.
                    if (y >= computeScreenRect.top - n3 && y < computeScreenRect.bottom + n3) {
                        b = true;
                    } else {
                        b = false;
                    }
                    if (x >= computeScreenRect.left - n3 && x < computeScreenRect.right + n3) {
                        b2 = true;
                    } else {
                        b2 = false;
                    }
                    if (Math.abs(computeScreenRect.left - x) < n3 && b) {
                        b3 = true;
                    } else {
                        b3 = false;
                    }
                    if (Math.abs(computeScreenRect.right - x) < n3 && b) {
                        b4 = true;
                    } else {
                        b4 = false;
                    }
                    if (Math.abs(computeScreenRect.top - y) < n3 && b2) {
                        b5 = true;
                    } else {
                        b5 = false;
                    }
                    if (Math.abs(computeScreenRect.bottom - y) < n3 && b2) {
                        b6 = true;
                    } else {
                        b6 = false;
                    }
                    // Edge bit flags: 2 left, 4 right, 8 top, 16 bottom; 32 moves the whole box
                    if (b3) {
                        n += 2;
                    }
                    n2 = n;
                    if (b4) {
                        n2 = (n | 0x4);
                    }
                    if (b5) {
                        n2 |= 0x8;
                    }
                    if (b6) {
                        n2 |= 0x10;
                    }
                    n = n2;
                    // The interior counts as a move only when no edge was hit, so edge grabs take
                    // priority near the border.
                    if (n2 == 1) {
                        n = n2;
                        if (computeScreenRect.contains((int) x, (int) y)) {
                            n = 32;
                        }
                    }
                    // This runs for every box tested, so a touch that misses all boxes leaves the
                    // motion edge at 1.
                    this.setmMotionEdge(n);
                    if (n != 1) {
                        this.motionEdge = n;
                        this.activeHandle = cropHighlight;
                        this.startX = motionEvent.getX();
                        this.startY = motionEvent.getY();
                        this.activeHandle.setMode(n == 32 ? HandleState.MOVE : HandleState.GROW);
                        this.activeHandle.focused = true;
                        break;
                    }
                }
                return true;

            }
            // On ACTION_UP the active box is pulled back into view and released. The second switch
            // below then recenters the image.
            case 1: {
                if (this.activeHandle != null) {
                    this.keepInBounds(this.activeHandle);
                    this.activeHandle.setMode(HandleState.NONE);
                    this.activeHandle.focused = false;
                }
                this.activeHandle = null;
                break;
            }
            // On ACTION_MOVE, deltas are measured from the previous event, because startX/startY
            // are reset after each move.
            case 2: {
                if (this.activeHandle != null) {
                    final CropHighlight keepInBounds = this.activeHandle;
                    final int motionEdge = this.motionEdge;
                    final float n4 = motionEvent.getX() - this.startX;
                    final float n5 = motionEvent.getY() - this.startY;
                    keepInBounds.computeScreenRect();
                    if (motionEdge != 1) {
                        // Move mode shifts the box by the rounded delta, pushes it back inside the
                        // mapped crop rect by left/top first, then by right/bottom. If the box is
                        // larger than that rect, the right/bottom shift wins. For example, with a
                        // rect left of 10 and a box moved to left 4, the box shifts +6.
                        if (motionEdge == 32) {
                            final RectF ext3 = keepInBounds.mapToScreen(keepInBounds.cropRect);
                            final Rect rect3 = new Rect(Math.round(ext3.left), Math.round(ext3.top), Math.round(ext3.right), Math.round(ext3.bottom));
                            keepInBounds.screenRect.offset(Math.round(n4), Math.round(n5));
                            keepInBounds.screenRect.offset(Math.max(0, rect3.left - keepInBounds.screenRect.left), Math.max(0, rect3.top - keepInBounds.screenRect.top));
                            keepInBounds.screenRect.offset(Math.min(0, rect3.right - keepInBounds.screenRect.right), Math.min(0, rect3.bottom - keepInBounds.screenRect.bottom));
                            keepInBounds.cropBounds = keepInBounds.mapToImage(keepInBounds.screenRect);
                            keepInBounds.hostView.invalidate();
                        } else {
                            // Dragging the left or top edge grows the box in the opposite direction
                            float n11 = ((motionEdge & 0x6) == 0x0 ? 0.0f : n4) * ((motionEdge & 0x2) != 0x0 ? -1 : 1);
                            // This is positive when the drag grows the box: the top edge (8) is
                            // negated, and there is no vertical change unless a top or bottom bit
                            // is set.
                            float n12 = ((motionEdge & 0x8) != 0x0 ? -1 : 1) * ((motionEdge & 0x18) == 0x0 ? 0.0f : n5);
                            final RectF ext4 = keepInBounds.mapToScreen(keepInBounds.cropRect);
                            final float n10 = ViewConfiguration.get(keepInBounds.hostView.getContext()).getScaledEdgeSlop();
                            // With a locked aspect ratio, the horizontal delta drives the vertical
                            // one when both are non-zero. With ratio 2 and n11 = 30, n12 becomes
                            // 15. A single-edge drag therefore also moves the paired edge in its
                            // case block.
                            if (keepInBounds.initialized) {
                                if (n11 != 0.0f) {
                                    n12 = n11 / keepInBounds.aspectRatio;
                                } else if (n12 != 0.0f) {
                                    n11 = keepInBounds.aspectRatio * n12;
                                }
                            }
                            final RectF rectF = new RectF(keepInBounds.screenRect);
                            // For each corner or edge combination, growth is capped at the mapped
                            // crop rect. If one pixel or less of room is left, growth stops
                            // entirely, and the other axis is recomputed when the ratio is locked.
                            // For example, with left 50, rect left 20 and n11 = 40, n11 is cut to
                            // 30.
                            switch (motionEdge) {
                                case 3:
                                case 9:
                                case 11: {
                                    if (n11 > 0.0f && rectF.left - n11 < ext4.left) {
                                        n11 = rectF.left - ext4.left;
                                        if (!(n11 > 1.0f)) {
                                            n11 = 0.0f;
                                        }
                                        if (keepInBounds.initialized) {
                                            n12 = n11 / keepInBounds.aspectRatio;
                                        }
                                    }
                                    if (n12 > 0.0f && rectF.top - n12 < ext4.top) {
                                        n12 = rectF.top - ext4.top;
                                        if (!(n12 > 1.0f)) {
                                            n12 = 0.0f;
                                        }
                                        if (keepInBounds.initialized) {
                                            n11 = keepInBounds.aspectRatio * n12;
                                        }
                                    }
                                    // Math.min/Math.max stop shrinking once the box is 80 px wide
                                    // or high, so an edge can never cross its opposite edge.
                                    rectF.set(Math.min(rectF.left - n11, rectF.right - 80.0f), Math.min(rectF.top - n12, rectF.bottom - 80.0f), rectF.right, rectF.bottom);
                                    break;
                                }
                                case 5:
                                case 17:
                                case 21: {
                                    if (n11 > 0.0f && rectF.right + n11 > ext4.right) {
                                        n11 = ext4.right - rectF.right;
                                        if (!(n11 > 1.0f)) {
                                            n11 = 0.0f;
                                        }
                                        if (keepInBounds.initialized) {
                                            n12 = n11 / keepInBounds.aspectRatio;
                                        }
                                    }
                                    if (n12 > 0.0f && rectF.bottom + n12 > ext4.bottom) {
                                        n12 = ext4.bottom - rectF.bottom;
                                        if (!(n12 > 1.0f)) {
                                            n12 = 0.0f;
                                        }
                                        if (keepInBounds.initialized) {
                                            n11 = keepInBounds.aspectRatio * n12;
                                        }
                                    }
                                    rectF.set(rectF.left, rectF.top, Math.max(rectF.right + n11, rectF.left + 80.0f), Math.max(rectF.bottom + n12, rectF.top + 80.0f));
                                    break;
                                }
                                // Right plus top corner: right grows outward, top grows upward.
                                case 13: {
                                    if (n11 > 0.0f && rectF.right + n11 > ext4.right) {
                                        n11 = ext4.right - rectF.right;
                                        if (!(n11 > 1.0f)) {
                                            n11 = 0.0f;
                                        }
                                        if (keepInBounds.initialized) {
                                            n12 = n11 / keepInBounds.aspectRatio;
                                        }
                                    }
                                    if (n12 > 0.0f && rectF.top - n12 < ext4.top) {
                                        n12 = rectF.top - ext4.top;
                                        if (!(n12 > 1.0f)) {
                                            n12 = 0.0f;
                                        }
                                        if (keepInBounds.initialized) {
                                            n11 = keepInBounds.aspectRatio * n12;
                                        }
                                    }
                                    rectF.set(rectF.left, Math.min(rectF.top - n12, rectF.bottom - 80.0f), Math.max(rectF.right + n11, rectF.left + 80.0f), rectF.bottom);
                                    break;
                                }
                                // Left plus bottom corner: left grows outward, bottom grows
                                // downward.
                                case 19: {
                                    if (n11 > 0.0f && rectF.left - n11 < ext4.left) {
                                        n11 = rectF.left - ext4.left;
                                        if (!(n11 > 1.0f)) {
                                            n11 = 0.0f;
                                        }
                                        if (keepInBounds.initialized) {
                                            n12 = n11 / keepInBounds.aspectRatio;
                                        }
                                    }
                                    if (n12 > 0.0f && rectF.bottom + n12 > ext4.bottom) {
                                        n12 = ext4.bottom - rectF.bottom;
                                        if (!(n12 > 1.0f)) {
                                            n12 = 0.0f;
                                        }
                                        if (keepInBounds.initialized) {
                                            n11 = keepInBounds.aspectRatio * n12;
                                        }
                                    }
                                    rectF.set(Math.min(rectF.left - n11, rectF.right - 80.0f), rectF.top, rectF.right, Math.max(rectF.bottom + n12, rectF.top + 80.0f));
                                    break;
                                }
                                // Combinations not listed, such as both left and right hit on a
                                // narrow box, leave the rect unchanged.
                                default: {
                                    break;
                                }
                            }
                            // Below 40 px wide, the dragged side moves out by half the shortfall.
                            // A width of 30 becomes 35.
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
                            // With a locked ratio, the minimum height scales with it. Ratio 2
                            // gives 20 px.
                            float n29;
                            if (keepInBounds.initialized) {
                                n29 = 40.0f / keepInBounds.aspectRatio;
                            } else {
                                n29 = 40.0f;
                            }
                            if (rectF.height() < n29) {
                                switch (motionEdge) {
                                    case 9:
                                    case 11:
                                    case 13: {
                                        rectF.set(rectF.left, rectF.top - (n29 - rectF.height()) / 2.0f, rectF.right, rectF.bottom);
                                        break;
                                    }
                                    case 17:
                                    case 19:
                                    case 21: {
                                        rectF.set(rectF.left, rectF.top, rectF.right, rectF.bottom + (n29 - rectF.height()) / 2.0f);
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }
                            // An edge past the crop rect, or within edge slop of it while growing
                            // on that axis, snaps onto the crop rect edge.
                            if (rectF.left < ext4.left || (rectF.left - ext4.left < n10 && n11 > 0.0f)) {
                                rectF.set(ext4.left, rectF.top, rectF.right, rectF.bottom);
                            }
                            if (rectF.right > ext4.right || (rectF.right > ext4.right - n10 && n11 > 0.0f)) {
                                rectF.set(rectF.left, rectF.top, ext4.right, rectF.bottom);
                            }
                            if (rectF.top < ext4.top || (rectF.top - ext4.top < n10 && n12 > 0.0f)) {
                                rectF.set(rectF.left, ext4.top, rectF.right, rectF.bottom);
                            }
                            if (rectF.bottom > ext4.bottom || (rectF.bottom > ext4.bottom - n10 && n12 > 0.0f)) {
                                rectF.set(rectF.left, rectF.top, rectF.right, ext4.bottom);
                            }
                            // The rect is rounded before mapping to image coordinates. The screen
                            // rect is then rebuilt from the image bounds so the two stay
                            // consistent.
                            keepInBounds.cropBounds = keepInBounds.mapToImage(new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom)));
                            keepInBounds.screenRect = keepInBounds.computeScreenRect();
                            keepInBounds.hostView.invalidate();
                        }
                    }
                    this.startX = motionEvent.getX();
                    this.startY = motionEvent.getY();
                    // Every move step also pans the image if the box has left the view.
                    this.keepInBounds(this.activeHandle);
                }
                break;
            }
            // Cancel and other actions release the box like ACTION_UP but do not recenter the
            // image.
            default: {
                if (this.activeHandle != null) {
                    this.keepInBounds(this.activeHandle);
                    this.activeHandle.setMode(HandleState.NONE);
                    this.activeHandle.focused = false;
                }
                this.activeHandle = null;
                break;
            }
        }
        // ACTION_MOVE recenters only at scale 1. ACTION_UP always recenters.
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
        int max = Math.max(0, -screenRect.left);
        int min = Math.min(0, this.getWidth() - screenRect.right);
        int max2 = Math.max(0, -screenRect.top);
        final int min2 = Math.min(0, this.getHeight() - screenRect.bottom);
        if (max == 0) {
            max = min;
        }
        if (max2 == 0) {
            max2 = min2;
        }
        if (max != 0 || max2 != 0) {
            this.panAndRefresh(max, max2);
        }
    }

    /**
     * Boxes being dragged are skipped. For the rest, the area outside the box within the mapped
     * crop rect is shaded, then the border is drawn.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < this.handles.size(); ++i) {
            final CropHighlight cropHighlight = this.handles.get(i);
            if (!cropHighlight.dragging) {
                canvas.save();
                final Path path = new Path();
                final RectF dimRect = new RectF(cropHighlight.mapToScreen(cropHighlight.cropRect));
                path.addRect(new RectF(cropHighlight.screenRect), Path.Direction.CW);
                cropHighlight.borderPaint.setColor(-1996488705);
                // The DIFFERENCE clip excludes the box interior, so the shadow covers only the
                // surroundings.
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawRect(dimRect, cropHighlight.shadowPaint);
                canvas.restore();
                // The border is drawn after restore so the outline is not clipped away by the
                // DIFFERENCE region.
                canvas.drawPath(path, cropHighlight.borderPaint);
                if (cropHighlight.focused) {
                    final int centerX = cropHighlight.screenRect.centerX();
                    final int centerY = cropHighlight.screenRect.centerY();
                    final int left = cropHighlight.screenRect.left;
                    final int top = cropHighlight.screenRect.top;
                    final int right = cropHighlight.screenRect.right;
                    final int bottom = cropHighlight.screenRect.bottom;
                    // The icon is centred on the bottom-right corner by offsetting it half its
                    // intrinsic size.
                    canvas.drawBitmap(cropHighlight.iconBitmap, right - cropHighlight.iconDrawable.getIntrinsicWidth() / 2, bottom - cropHighlight.iconDrawable.getIntrinsicHeight() / 2, null);
                }
            }
        }
    }
}
