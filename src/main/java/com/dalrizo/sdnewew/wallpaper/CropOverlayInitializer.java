/*
 * Builds a CropHighlight for the crop screen once the crop view's image matrix is known;
 * MatrixSnapshotTask posts it through CropImage's handler. It takes the crop region from a stored
 * cropRect array or from a centered default sized from the bitmap. It then copies the snapshot
 * matrix into the highlight, sets its paints and mode, adds it to the CropImageView's handles and
 * redraws. When it is the first handle, CropImage.cropper points to it, which is where the click
 * listeners read the crop bounds.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

final class CropOverlayInitializer implements Runnable {
    final MatrixSnapshotTask task;

    CropOverlayInitializer(MatrixSnapshotTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        CropHighlight cropper = new CropHighlight(this.task.cropImage.cropView);
        // Without a bitmap, width and height stay 0, so the image bounds and the default region
        // are empty.
        int width = 0;
        int height = 0;

        if (this.task.cropImage.bitmap != null) {
            width = this.task.cropImage.bitmap.getWidth();
            height = this.task.cropImage.bitmap.getHeight();
        }

        Rect imageBounds = new Rect(0, 0, width, height);
        RectF cropRegion;

        if (this.task.cropImage.cropRect == null) {
            // Default crop: centered, 4/5 of the image's long side, fixed aspect ratio
            if (this.task.cropImage.rotation == 90 || this.task.cropImage.rotation == 270) {
                // Example: height 1000 and width 800 give cropHeight 800 and cropWidth (int)(800 /
                // 1.2930232) = 618, so left is 91 and top is 100.
                int cropHeight = (int) ((((float) height) * 4.0f / 5.0f) + 0.5d);
                int cropWidth = (int) (((float) cropHeight) / 1.2930232f);
                int left = (width - cropWidth) / 2;
                int top = (height - cropHeight) / 2;
                cropRegion = new RectF((float) left, (float) top, (float) (left + cropWidth), (float) (cropHeight + top));
            } else {
                float aspectRatio = 1.2930232f;
                // Example: width 1080 and height 1920 give cropWidth (int)(864 + 0.5) = 864 and
                // cropHeight (int)(864 / 1.2930232) = 668, so left is 108 and top is 626.
                int cropWidth = (int) ((((float) width) * 4.0f / 5.0f) + 0.5d);
                int cropHeight = (int) (((float) cropWidth) / aspectRatio);
                int left = (width - cropWidth) / 2;
                int top = (height - cropHeight) / 2;
                cropRegion = new RectF((float) left, (float) top, (float) (left + cropWidth), (float) (top + cropHeight));
            }
        } else {
            // The stored array is read in left, top, right, bottom order, the same order
            // NextClickListener writes into the cropRect extra.
            cropRegion = new RectF((float) this.task.cropImage.cropRect[0], (float) this.task.cropImage.cropRect[1], (float) this.task.cropImage.cropRect[2], (float) this.task.cropImage.cropRect[3]);
        }

        Matrix matrix = this.task.matrix;
        // The snapshot matrix is copied, so later changes to the view's image matrix do not move
        // this highlight.
        cropper.transform = new Matrix(matrix);
        cropper.cropBounds = cropRegion;
        // cropRect holds the full image bounds and cropBounds holds the selected region.
        // computeScreenRect maps cropBounds, so cropBounds must be assigned before that call.
        cropper.cropRect = new RectF(imageBounds);
        cropper.initialized = true;
        cropper.moving = false;
        // This is the same width-to-height ratio used for the default region above.
        cropper.aspectRatio = 1.2930232f;
        cropper.screenRect = cropper.computeScreenRect();
        cropper.shadowPaint.setARGB(128, 0, 0, 0);
        cropper.dimPaint.setARGB(128, 0, 0, 0);
        cropper.borderPaint.setStrokeWidth(3.0f);
        cropper.borderPaint.setStyle(Paint.Style.STROKE);
        cropper.borderPaint.setAntiAlias(true);
        cropper.mode = HandleState.NONE;
        cropper.degree = this.task.cropImage.rotation;
        CropImageView cropView = this.task.cropImage.cropView;
        cropView.handles.add(cropper);
        cropView.invalidate();
        this.task.cropImage.cropView.invalidate();

        // The new highlight becomes CropImage.cropper only when it is the sole handle; if another
        // handle was already present, the field is left as it was.
        if (this.task.cropImage.cropView.handles.size() == 1) {
            this.task.cropImage.cropper = this.task.cropImage.cropView.handles.get(0);
            if (this.task.cropImage.cropper != null) {
                this.task.cropImage.cropper.updateScreenRect();
            }
        }
    }
}
