/*
 * Holds the state of one crop rectangle drawn over a host view: the selected region in image
 * coordinates, the matrix from image to screen coordinates with its cached inverse, the paints and
 * a handle mode. computeScreenRect and mapToScreen push image rectangles through transform, and
 * mapToImage maps a screen rectangle back through the inverse. Other classes fill the
 * package-visible fields, so transform and cropBounds must be set before any mapping call.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ThemeEnv;

final class CropHighlight {
    RectF cropRect;
    RectF cropBounds;
    Matrix transform;
    Rect screenRect;
    float aspectRatio;
    Matrix inverseMatrix;
    boolean initialized = false;
    boolean focused;
    boolean dragging;
    int mode = HandleState.NONE;
    Bitmap iconBitmap;
    Drawable iconDrawable;
    final Paint shadowPaint = new Paint();
    final Paint dimPaint = new Paint();
    final Paint borderPaint = new Paint();
    private final Paint cornerPaint = new Paint();
    boolean moving = false;
    int degree;
    View hostView;

    public CropHighlight(View hostView) {
        this.hostView = hostView;
        Resources resources = this.hostView.getResources();
        this.iconDrawable = resources.getDrawable(R.drawable.crop_icon);
        this.iconBitmap = ThemeEnv.drawableToBitmap(this.iconDrawable);
    }

    /**
     * The host view is invalidated only on a real change, so setting the same mode again causes no
     * redraw.
     */
    public final void setMode(int mode) {
        if (mode != this.mode) {
            this.mode = mode;
            this.hostView.invalidate();
        }
    }

    final Rect computeScreenRect() {
        RectF screenRect = new RectF(this.cropBounds.left, this.cropBounds.top, this.cropBounds.right, this.cropBounds.bottom);
        this.transform.mapRect(screenRect);
        // Each edge is rounded to the nearest pixel, so 10.4 becomes 10 and 10.5 becomes 11.
        return new Rect(Math.round(screenRect.left), Math.round(screenRect.top), Math.round(screenRect.right), Math.round(screenRect.bottom));
    }

    final RectF mapToScreen(RectF rectF) {
        RectF screenRect = new RectF(rectF);
        this.transform.mapRect(screenRect);
        return screenRect;
    }

    /**
     * The inverse is built on the first call and reused afterwards, so it matches transform only
     * as it was at that call. If that first inversion fails, inverseMatrix stays an identity
     * matrix, and this call and later ones return the rectangle unchanged.
     */
    final RectF mapToImage(Rect screenRect) {
        RectF imageRect = new RectF(screenRect);
        if (this.inverseMatrix == null) {
            this.inverseMatrix = new Matrix();
            if (this.transform.invert(this.inverseMatrix)) {
                this.inverseMatrix.mapRect(imageRect);
            }
        } else {
            this.inverseMatrix.mapRect(imageRect);
        }
        return imageRect;
    }

    /**
     * Refreshes the cached screenRect from cropBounds and transform; call it after either one
     * changes.
     */
    public final void updateScreenRect() {
        this.screenRect = computeScreenRect();
    }
}
