package com.dalrizo.sdnewew.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Opens the camera to take a photo into the manager's captureFilePath; it comes back as
 * request 1.
 */
final class CameraClickListener implements View.OnClickListener {
    final WallpaperThemeManager manager;

    CameraClickListener(WallpaperThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(manager.captureFilePath)));
        manager.startActivityForResult(intent, 1);
    }
}
