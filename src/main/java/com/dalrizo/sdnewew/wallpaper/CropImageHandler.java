/*
 * Handler that forwards message code 1 to CropImage.setupCropView on the handler's looper thread
 * and ignores every other code.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.os.Handler;
import android.os.Message;

final class CropImageHandler extends Handler {
    final CropImage cropImage;

    CropImageHandler(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.cropImage.setupCropView();
                return;
            default:
                return;
        }
    }
}
