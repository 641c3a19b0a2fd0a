/*
 * Abstract ImageView that shows a possibly rotated bitmap through a matrix and supports zooming
 * and panning. The displayed matrix is mBaseMatrix, which fits the rotated bitmap into the view,
 * followed by mSuppMatrix, which holds the user's zoom and pan; getImageViewMatrix combines the
 * two. A bitmap set before the view has a width is deferred through a DeferredImageSet that
 * onLayout runs, and every layout rebuilds the base matrix. zoomTo clamps to maxScale and
 * recenters, while panBy only changes mSuppMatrix.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

abstract class ZoomableImageView extends ImageView {
    /**
     * computeBaseMatrix rebuilds this on each layout and bitmap change, so direct edits are lost.
     */
    protected Matrix mBaseMatrix;
    /**
     * The user's zoom and pan, applied after the base matrix; getScale reads its scale entry.
     */
    protected Matrix mSuppMatrix;
    /**
     * getImageViewMatrix returns this same object, so its contents change on the next call.
     */
    private final Matrix mDisplayMatrix;
    private final float[] mMatrixValues;
    /**
     * Set only by setBitmapWithRotation; setRotatableBitmap passes this field, not the holder's
     * rotation, to setImageBitmapInternal.
     */
    private int rotation;
    private ImageRecycler recycler;
    /**
     * Set by setRotatableBitmap: 1.0 without a bitmap, otherwise four times the larger ratio of a
     * rotated bitmap side to the matching view side.
     */
    float maxScale;

    /**
     * The object is final and never replaced; only its bitmap and rotation fields change.
     */
    protected final RotatableBitmap imageHolder;
    /**
     * Both sizes are -1 until the first onLayout.
     */
    int viewWidth;
    int viewHeight;

    protected Handler handler;
    /**
     * Holds at most one deferred set; a newer call made before layout replaces the older one.
     */
    private Runnable pendingLayout;
    protected int motionEdge;

    public ZoomableImageView(Context context) {
        super(context);
        this.mBaseMatrix = new Matrix();
        this.mSuppMatrix = new Matrix();
        this.mDisplayMatrix = new Matrix();
        this.mMatrixValues = new float[9];
        this.imageHolder = new RotatableBitmap(null);
        this.viewWidth = -1;
        this.viewHeight = -1;
        this.handler = new Handler();
        this.pendingLayout = null;
        // ScaleType.MATRIX makes ImageView draw through the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mBaseMatrix = new Matrix();
        this.mSuppMatrix = new Matrix();
        this.mDisplayMatrix = new Matrix();
        this.mMatrixValues = new float[9];
        this.imageHolder = new RotatableBitmap(null);
        this.viewWidth = -1;
        this.viewHeight = -1;
        this.handler = new Handler();
        this.pendingLayout = null;
        setScaleType(ScaleType.MATRIX);
    }

    public void setRecycler(ImageRecycler imageRecycler) {
        this.recycler = imageRecycler;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These fields are set before the pending runnable runs, because the maxScale computation
        // inside setRotatableBitmap divides by them.
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        Runnable r = this.pendingLayout;
        if (r != null) {
            // The field is cleared before running, so a runnable that defers again stores a fresh
            // one that is not overwritten.
            this.pendingLayout = null;
            r.run();
        }
        // Layout can change the view size, so the fit matrix is rebuilt while mSuppMatrix keeps
        // the user's zoom and pan.
        if (this.imageHolder.bitmap != null) {
            computeBaseMatrix(this.imageHolder, this.mBaseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first BACK press is consumed so onKeyUp can decide what to do; repeated presses go to
        // ImageView.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When zoomed in, BACK zooms back to 1.0 around the view center instead of passing the key
        // on.
        if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0f) {
            zoomTo(1.0f, ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmapInternal(bitmap, 0);
    }

    /**
     * Dithering applies to the drawable ImageView created for the bitmap; that drawable is null
     * when the bitmap is null.
     */
    private void setImageBitmapInternal(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        this.imageHolder.bitmap = bitmap;
        this.imageHolder.rotation = rotation;
    }

    public int getmMotionEdge() {
        return this.motionEdge;
    }

    public void setmMotionEdge(int i) {
        this.motionEdge = i;
    }

    public void setBitmapWithRotation(Bitmap bitmap, boolean z, int rotation) {
        RotatableBitmap rotatableBitmap = new RotatableBitmap(bitmap);
        rotatableBitmap.rotation = rotation;
        this.rotation = rotation;
        setRotatableBitmap(rotatableBitmap, z);
    }

    public void setRotatableBitmap(RotatableBitmap rotatableBitmap, boolean recenter) {
        int viewWidth = getWidth();
        if (viewWidth <= 0) {
            // Not laid out yet: apply once onLayout runs
            this.pendingLayout = new DeferredImageSet(this, rotatableBitmap, recenter);
            return;
        }
        if (rotatableBitmap.bitmap != null) {
            computeBaseMatrix(rotatableBitmap, this.mBaseMatrix);
            setImageBitmapInternal(rotatableBitmap.bitmap, this.rotation);
        } else {
            this.mBaseMatrix.reset();
            setImageBitmap(null);
        }
        // Without recenter, the previous zoom and pan in mSuppMatrix carry over to the new bitmap.
        if (recenter) {
            this.mSuppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        // Example: a 2000x1000 bitmap at rotation 90 in a 500x800 view has a rotated size of
        // 1000x2000, so maxScale is 4 * max(2.0, 2.5) = 10.
        this.maxScale = this.imageHolder.bitmap == null ? 1.0f : 4.0f * Math.max(((float) this.imageHolder.getRotatedWidth()) / this.viewWidth, ((float) this.imageHolder.getRotatedHeight()) / this.viewHeight);
    }

    /**
     * Pans by the amount that closes gaps: a side shorter than the view is centered, otherwise an
     * edge left inside the view is pulled to the view edge. Example: view height 800 and image
     * height 600 at top 50 give deltaY = 100 - 50 = 50.
     */
    protected final void centerImage() {
        float deltaY = 0.0f;
        float deltaX = 0.0f;
        if (this.imageHolder.bitmap != null) {
            Matrix matrix = getImageViewMatrix();
            RectF displayRect = new RectF(0.0f, 0.0f, (float) this.imageHolder.bitmap.getWidth(), (float) this.imageHolder.bitmap.getHeight());
            matrix.mapRect(displayRect);
            float height = displayRect.height();
            float width = displayRect.width();
            int viewHeight = getHeight();
            if (height < ((float) viewHeight)) {
                deltaY = (((float) viewHeight) - height) / 2.0f - displayRect.top;
            } else if (displayRect.top > 0.0f) {
                deltaY = -displayRect.top;
            } else if (displayRect.bottom < ((float) (viewHeight + 15))) {
                deltaY = ((float) getHeight()) - displayRect.bottom;
            }
            int viewWidth = getWidth();
            if (width < ((float) viewWidth)) {
                deltaX = (((float) viewWidth) - width) / 2.0f - displayRect.left;
            } else if (displayRect.left > 0.0f) {
                deltaX = -displayRect.left;
            } else if (displayRect.right < ((float) viewWidth)) {
                deltaX = ((float) viewWidth) - displayRect.right;
            }
            // panBy only updates mSuppMatrix, so the matrix is applied again right after.
            panBy(deltaX, deltaY);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * This class only scales and translates mSuppMatrix, so entry 0 is the zoom over the fitted
     * size, where 1.0 means not zoomed.
     */
    protected float getScale() {
        this.mSuppMatrix.getValues(this.mMatrixValues);
        return this.mMatrixValues[0];
    }

    /**
     * Rotates the bitmap about its center, then scales and centers it. The scale is the smaller of
     * the width and height fits, each capped at 3. Example: a 400x300 bitmap in a 1080x1920 view
     * gives fits 2.7 and 3 (capped from 6.4), so the image is 1080x810 and moved down 555.
     */
    private void computeBaseMatrix(RotatableBitmap rotatableBitmap, Matrix outputMatrix) {
        float viewWidth = (float) getWidth();
        float viewHeight = (float) getHeight();
        float rotatedWidth = (float) rotatableBitmap.getRotatedWidth();
        float rotatedHeight = (float) rotatableBitmap.getRotatedHeight();

        outputMatrix.reset();
        float scale = Math.min(Math.min(viewWidth / rotatedWidth, 3.0f), Math.min(viewHeight / rotatedHeight, 3.0f));
        Matrix rotationMatrix = new Matrix();
        if (rotatableBitmap.rotation != 0) {
            // Moving the center to the origin, rotating, and then shifting by half the rotated
            // size puts the rotated image at 0,0; the integer halves can leave a half-pixel offset
            // for odd sizes.
            rotationMatrix.preTranslate(-(rotatableBitmap.bitmap.getWidth() / 2), -(rotatableBitmap.bitmap.getHeight() / 2));
            rotationMatrix.postRotate((float) rotatableBitmap.rotation);
            rotationMatrix.postTranslate(rotatableBitmap.getRotatedWidth() / 2, rotatableBitmap.getRotatedHeight() / 2);
        }
        outputMatrix.postConcat(rotationMatrix);
        outputMatrix.postScale(scale, scale);
        outputMatrix.postTranslate((viewWidth - (rotatedWidth * scale)) / 2.0f, (viewHeight - (rotatedHeight * scale)) / 2.0f);
    }

    protected Matrix getImageViewMatrix() {
        this.mDisplayMatrix.set(this.mBaseMatrix);
        this.mDisplayMatrix.postConcat(this.mSuppMatrix);
        return this.mDisplayMatrix;
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        // Only the upper bound is enforced here. f is the ratio of the requested zoom to the
        // current one, so zooming from 2 to 3 gives f = 1.5 about (centerX, centerY).
        if (scale > this.maxScale) {
            scale = this.maxScale;
        }
        float f = scale / getScale();
        this.mSuppMatrix.postScale(f, f, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        // Recentering closes gaps that zooming out opens at the edges.
        centerImage();
    }

    /**
     * Changes only mSuppMatrix; callers must call setImageMatrix afterwards, as panAndRefresh
     * does.
     */
    protected void panBy(float dx, float dy) {
        this.mSuppMatrix.postTranslate(dx, dy);
    }

    protected final void panAndRefresh(float dx, float dy) {
        panBy(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
}
