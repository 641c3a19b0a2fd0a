package com.dalrizo.sdnewew.wallpaper;

import android.content.Intent;
import android.view.View;

/**
 * Opens the image picker; the picked image comes back to WallpaperThemeManager as request 0.
 */
final class AlbumClickListener implements View.OnClickListener {
    final WallpaperThemeManager manager;

    AlbumClickListener(WallpaperThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        manager.startActivityForResult(intent, 0);
    }
}
