/*
 * Handles taps on the keyboard's theme grid, branching on whether the local or online tab is
 * shown. On the local tab a tap does one of three things: it deletes the theme picked by a long
 * press once ThemeLongClickListener has set host.loading, it opens the wallpaper manager, or it
 * applies the tapped theme behind a full-keyboard popup. On the online tab a tap opens the theme
 * store, the theme's Google Play page, or an in-app download dialog. Shared state lives on host
 * and host.ime: the selection, the delete flag, the adapter, and the lazily built popup and
 * dialog.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.error.InputException;
import com.dalrizo.sdnewew.error.LookupException;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.settings.ui.SettingThemeActivity;
import com.dalrizo.sdnewew.settings.ui.ThemeApplier;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.theme.ThemeInstaller;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.FileUtils;
import com.dalrizo.sdnewew.util2.NetworkUtil;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;
import com.dalrizo.sdnewew.wallpaper.WallpaperThemeManager;

import java.io.File;

/**
 * 主题点击事件监听器
 */
final class ThemeClickListener implements AdapterView.OnItemClickListener {

	final ThemeListView host;

	ThemeClickListener(ThemeListView host) {
		this.host = host;
	}

	/**
	 * 事件响应
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		ThemeBean theme = host.adapter.getTheme(position);
		if (theme == null) {
			return;
		}
		// 本地主题
		if (host.localTab) {
			// 删除模式下
			if (host.loading) {
				// In delete mode only the theme chosen by the long press may be deleted; taps on
				// other items are ignored and delete mode stays on. With no stored selection, the
				// tapped theme is deleted.
				if (host.selectedTheme != null
						&& !host.selectedTheme.equals(theme)) { // 点击的不是选中的主题
					return;
				}

				// This wallpaper directory only has its files removed: no database record is
				// deleted and no package uninstall is attempted, unlike other themes.
				if (theme.themePath
						.equals(WallpaperConfig.localDir + "wallpaper_bg_mother")) {

					// 删除文件
					File path = new File(WallpaperConfig.localDir
							+ "wallpaper_bg_mother");
					if (path.exists()) {
						FileUtils.deleteChildren(path);
						FileUtils.deleteFile(path);
					}

					// 如果删除的是当前主题，改用默认主题
					if (ThemeInstaller.isCurrentTheme(theme)) {
						// Checked after the files are gone, so the keyboard falls back to the
						// default theme; false is passed here, unlike the true used when the user
						// switches themes below.
						ThemeBean defaultTheme = ThemeInstaller.createDefaultTheme();
						ThemeApplier.getInstance().applyTheme(
								host.ime.remoteService, defaultTheme,
								"keyboard_theme", false);
					}
				} else {
					// 删除文件
					File path = new File(theme.themePath);
					if (path.exists()) {
						FileUtils.deleteChildren(path);
						FileUtils.deleteFile(path);
					}

					// 删除数据库记录
					ThemeDatabase.getInstance().deleteTheme(theme);
					// 卸载主题
					if (AppUtils.isGooglePlayInstalled(host.ime)) {
						// Uninstall is tried only when Google Play is detected; an InputException
						// is printed and the rest of the deletion continues.
						try {
							AppUtils.uninstallPackage(host.ime, theme.packageName);
						} catch (InputException e) {
							e.printStackTrace();
						}
					}
					// 如果删除的是当前主题，改用默认主题
					if (ThemeInstaller.isCurrentTheme(theme)) {
						
						ThemeBean defaultTheme = ThemeInstaller.createDefaultTheme();
						ThemeApplier.getInstance().applyTheme(
								host.ime.remoteService, defaultTheme,
								"keyboard_theme", false);
					}
				}

				// Turns delete mode off on both the host and the adapter, and drops the theme from
				// host.themeList before the redraw so the grid no longer shows it.
				host.selectedTheme = null;
				host.themeList.remove(theme);
				host.loading = false;
				host.adapter.deleteMode = false;
				host.adapter.notifyDataSetChanged();
			} else {
				// 墙纸主题
				if (theme.themeType == 4) {
					// CLEAR_TASK takes effect only together with NEW_TASK, so the wallpaper
					// manager starts in a fresh task.
					Intent intent = new Intent(host.ime, WallpaperThemeManager.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					host.ime.startActivity(intent);
					return;
				}

				// 如果选中主题不是当前主题
				if (!ThemeInstaller.isCurrentTheme(theme)) {
					// The layout and popup are built once and kept on host.ime, then reused for
					// later theme switches.
					if (host.ime.contentView == null) {
						host.ime.contentView = LayoutInflater.from(host.ime).inflate(
								R.layout.theme_keyboard_install_dialog, null);
					}
					if (host.ime.keyboardPopup == null) {
						host.ime.keyboardPopup = new PopupWindow(host.ime.contentView,
								LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						host.ime.keyboardPopup.setBackgroundDrawable(null);
						// The popup height covers the keyboard plus the candidate bar, e.g. 600 +
						// 120 = 720 pixels; it is fixed at creation and not recomputed.
						int popupHeight = host.ime.keyboardView.getHeight()
								+ host.ime.candidateView.getHeight();
						host.ime.keyboardPopup.setHeight(popupHeight);
					}

					// The isShowing check avoids showing the popup twice; the popup goes up before
					// applyTheme runs.
					if (!host.ime.keyboardPopup.isShowing()) {
						host.ime.keyboardPopup.showAtLocation(host.ime.candidateView,
								Gravity.NO_GRAVITY, 0, 0);
					}

					// 切换本地主题
					ThemeApplier.getInstance().applyTheme(host.ime.remoteService, theme,
							"keyboard_theme", true);
				} else {
					// 该主题正在使用
					ToastUtil.show(host.ime, R.string.setting_lan_use);
				}
			}
		} else {// 在线主题
			// Online type 4 items open the settings theme store through the goWhere extra instead
			// of a download.
			if (theme.themeType == 4) {
				Intent intent = new Intent();
				intent.setClass(host.ime, SettingThemeActivity.class);
				intent.putExtra("goWhere", "justGoThemeStore");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				host.ime.startActivity(intent);
			} else {
				// Without a network, neither the store path nor the download path is tried.
				if (!NetworkUtil.isNetworkAvailable()) { // 当前无网络
					ToastUtil.show(host.ime, R.string.network_disable_tips);
					return;
				}

				if (host.ime != null) {
					// 是否安装Google Play
					if (AppUtils.isGooglePlayInstalled(host.ime)) {
						// 是否支持market协议
						try {
							// A successful jump to Google Play ends handling; a LookupException
							// falls through to the in-app download dialog.
							AppUtils.gotoGooglePlay(host.ime, theme.packageName);
							return;
						} catch (LookupException e) {
							/* ignore */
						}
					}
					// Any previous dialog is dismissed first; a new ThemeDownloadDialog is built
					// for this theme only when host.ime holds none.
					host.ime.dismissThemeDialog();
					FunnyIME ime = host.ime;
					if (ime.themeDialog == null) {
						// 主题下载对话框
						ime.themeDialog = new ThemeDownloadDialog(ime, ime.remoteService, 
								theme, FunnyIME.class.getSimpleName(), false, false);
						// The window borrows the candidate view's window token and the
						// attached-dialog type, so candidateView must already be attached when
						// this runs.
						Window win = ime.themeDialog.getWindow();
						WindowManager.LayoutParams lp = win.getAttributes();
						lp.token = ime.candidateView.getWindowToken();
						lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
						win.setAttributes(lp);
						win.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					}
					if (!ime.themeDialog.isShowing()) {
						ime.themeDialog.show();
					}
				}

			}
		}
	}

}
