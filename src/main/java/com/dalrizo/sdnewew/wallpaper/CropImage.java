package com.dalrizo.sdnewew.wallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;

/**
 * Crop screen of a wallpaper theme: shows the picked image (intent data) with a crop box of the
 * keyboard's aspect ratio that the user moves and resizes. Next opens WallpaperThemePreview with
 * the box; back returns to the preview unchanged when it was opened from there ("goback").
 */
public class CropImage extends Activity {
    final Handler handler = new CropImageHandler(this);
    CropImageView cropView;
    CropHighlight cropper;
    Bitmap bitmap;
    Uri imageUri;
    String cropTmpPath;
    int[] cropRect;
    int rotation;
    boolean goBack;
    boolean cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        cropView = (CropImageView) findViewById(R.id.crop_image);
        imageUri = getIntent().getData();
        goBack = getIntent().getBooleanExtra("goback", false);
        cropRect = getIntent().getIntArrayExtra("cropRect");
        rotation = getIntent().getIntExtra("digree", 0);
        if (imageUri != null) {
            cropTmpPath = imageUri.getPath();
            bitmap = BitmapLoader.decodeScaledPath(cropTmpPath,
                    ScreenScale.getInstance(this).screenWidth);
        }
        findViewById(R.id.wallpaper_cancel).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.wallpaper_ok).setOnClickListener(new NextClickListener(this));
        handler.sendEmptyMessage(1);
    }

    /** Shows the bitmap, then lays the crop box over it once the view has its image matrix. */
    final void setupCropView() {
        if (bitmap == null || isFinishing()) {
            return;
        }
        cropView.setBitmapWithRotation(bitmap, true, rotation);
        handler.post(new MatrixSnapshotTask(this));
    }

    final void markCropped() {
        cropped = true;
    }
}
