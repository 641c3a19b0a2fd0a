/*
 * Handles taps on the local theme list in two modes. In edit mode, entered through
 * ThemeItemLongClickListener, a tap on the selected theme deletes its files and switches to the
 * default theme when it was the current one. It also removes the theme from the list and leaves
 * edit mode. Outside edit mode, a tap acts only when InputMethodUtils.checkDefaultInputMethod
 * returns false. It then opens the wallpaper manager for type 4 themes, applies any other theme
 * that is not current, or shows the setting_lan_use toast.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.error.InputException;
import com.dalrizo.sdnewew.service.IThemeInstallService;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;
import com.dalrizo.sdnewew.theme.ThemeInstaller;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.FileUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;
import com.dalrizo.sdnewew.wallpaper.WallpaperThemeManager;

import java.io.File;

final class ThemeItemClickListener3 implements AdapterView.OnItemClickListener {
    final LocalThemeFragment fragment;

    ThemeItemClickListener3(LocalThemeFragment localThemeFragment) {
        this.fragment = localThemeFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        HitapLog.logInfo("LocalThemeFragment", "on ITEM CLICK");
        ThemeBean theme = this.fragment.themeAdapter.getTheme(pos);
        if (this.fragment.isEditing) {
            // In edit mode only the selected theme can be deleted
            if (this.fragment.selectedTheme != null && !this.fragment.selectedTheme.equals(theme)) {
                return;
            }
            // For type 2 themes the removed files are the wallpaper_bg_mother path under
            // WallpaperConfig.localDir, not theme.themePath.
            if (theme.themeType == 2) {
                String wallpaperMotherPath = WallpaperConfig.localDir + "wallpaper_bg_mother";
                File fileMotherWallpaper = new File(wallpaperMotherPath);
                if (fileMotherWallpaper.exists()) {
                    FileUtils.deleteContents(fileMotherWallpaper);
                    FileUtils.deleteFile(fileMotherWallpaper);
                }
                // Deleting the theme in use falls back to the default theme; here the last
                // applyTheme argument is false, unlike the true used for types 1 and 5.
                if (ThemeInstaller.isCurrentTheme(theme)) {
                    ThemeBean defaultTheme = ThemeInstaller.createDefaultTheme();
                    IThemeInstallService service = this.fragment.activity.themeService;
                    ThemeApplier.getInstance();
                    ThemeApplier.applyTheme(service, defaultTheme, LocalThemeFragment.class.getSimpleName(), false);
                }
            } else if (theme.themeType == 1 || theme.themeType == 5) {
                File file = new File(theme.themePath);
                if (file.exists()) {
                    FileUtils.deleteContents(file);
                    FileUtils.deleteFile(file);
                }
                ThemeDatabase.getInstance().deleteTheme(theme);
                // The theme's package is uninstalled only when Google Play is installed; an
                // InputException from that step is printed and the removal goes on.
                if (AppUtils.isGooglePlayInstalled(this.fragment.context2)) {
                    try {
                        AppUtils.uninstallPackage(this.fragment.context2, theme.packageName);
                    } catch (InputException e) {
                        e.printStackTrace();
                    }
                }
                if (ThemeInstaller.isCurrentTheme(theme)) {
                    ThemeBean defaultTheme2 = ThemeInstaller.createDefaultTheme();
                    IThemeInstallService service2 = this.fragment.activity.themeService;
                    ThemeApplier.getInstance();
                    ThemeApplier.applyTheme(service2, defaultTheme2, LocalThemeFragment.class.getSimpleName(), true);
                    // Once the default theme is applied, the file at ThemeEnv.enableThemeIdFile is
                    // removed as well.
                    File tempFile = new File(ThemeEnv.enableThemeIdFile);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
            }
            // Themes of any other type reach this cleanup without file or database changes; the
            // tapped theme still leaves the list and edit mode ends.
            this.fragment.selectedTheme = null;
            this.fragment.completeButton.setVisibility(View.INVISIBLE);
            this.fragment.themeList.remove(theme);
            this.fragment.isEditing = false;
            this.fragment.themeAdapter.inEditMode = false;
            this.fragment.themeAdapter.setThemes(this.fragment.themeList);
        } else if (!InputMethodUtils.checkDefaultInputMethod(this.fragment.context2)) {
            if (theme.themeType == 4) {
                Intent intent = new Intent(this.fragment.context2, WallpaperThemeManager.class);
                // FLAG_ACTIVITY_NEW_TASK lets the wallpaper manager start from context2 even when
                // that context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.fragment.context2.startActivity(intent);
            } else if (!ThemeInstaller.isCurrentTheme(theme)) {
                // The activity's progress bar is made visible before the apply call; this listener
                // does not hide it again.
                this.fragment.activity.progressBar.setVisibility(View.VISIBLE);
                IThemeInstallService service3 = this.fragment.activity.themeService;
                ThemeApplier.getInstance();
                ThemeApplier.applyTheme(service3, theme, LocalThemeFragment.class.getSimpleName(), true);
            } else {
                ToastUtil.show(this.fragment.context2, R.string.setting_lan_use);
            }
        }
    }
}
