/*
 * Tracks the binding to the theme install service. On connect it stores the service interface in
 * the preview and registers the preview's install callback; on disconnect it unregisters that
 * callback and clears the reference.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalrizo.sdnewew.service.ThemeInstallerStub;
import com.dalrizo.sdnewew.util2.HitapLog;

final class ThemeServiceConnection implements ServiceConnection {

    final WallpaperThemePreview preview;

    ThemeServiceConnection(WallpaperThemePreview theme) {
        this.preview = theme;
    }

    @Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
        HitapLog.logInfo("WallpaperThemePreview", "onServiceConnected");
        // Stored before registering, so SaveWallpaperTask and onDestroy can use it even if
        // registration fails, which is only logged.
        preview.themeService = ThemeInstallerStub.asInterface(service);
        try {
            preview.themeService.registerCallback(preview.installCallback);
        } catch (RemoteException e) {
            HitapLog.logException("WallpaperThemePreview", "", e);
        }
    }

    @Override
	public final void onServiceDisconnected(final ComponentName name) {
        HitapLog.logInfo("WallpaperThemePreview", "onServiceDisconnected");
        try {
            preview.themeService.unregisterCallback(preview.installCallback);
        } catch (RemoteException e) {
            HitapLog.logException("WallpaperThemePreview", "", e);
        }
        // A null reference tells onDestroy to skip unregistering again.
        preview.themeService = null;
    }
}
