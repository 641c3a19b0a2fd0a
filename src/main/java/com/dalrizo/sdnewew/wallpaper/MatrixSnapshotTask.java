/*
 * Runnable that reads the crop view's current image matrix, then posts a CropOverlayInitializer to
 * CropImage's handler so the overlay is built from that matrix.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.graphics.Matrix;

final class MatrixSnapshotTask implements Runnable {
    final CropImage cropImage;
    Matrix matrix;

    MatrixSnapshotTask(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public final void run() {
        this.matrix = this.cropImage.cropView.getImageMatrix();
        this.cropImage.handler.post(new CropOverlayInitializer(this));
    }
}
