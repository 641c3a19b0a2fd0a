/*
 * Turns a long press on a theme into delete mode, refusing the theme in use and type 4 and type 3
 * items. The choice is stored on both the adapter and the host, and host.loading is set, which
 * ThemeClickListener reads as the delete-mode flag.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.view.View;
import android.widget.AdapterView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.theme.ThemeInstaller;

/**
 * 主题长按事件监听器
 */
final class ThemeLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

	final ThemeListView host;

	ThemeLongClickListener(ThemeListView host) {
		this.host = host;
	}

	/**
	 * 事件响应
	 */
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// 获取选中主题的状态
		ThemeBean theme = host.adapter.getTheme(position);
		// 不允许删除当前主题
		if (ThemeInstaller.isCurrentTheme(theme)) {
			ToastUtil.show(host.ime, R.string.enabled_theme_no_delete);
			return true;
		}

		if (theme.themeType == 4) { // 不允许删除墙纸
			return true;
		}

		if (theme.themeType == 3) { // 不允许删除默认主题
			ToastUtil.show(host.ime, R.string.default_theme_no_delete);
			return true;
		}

		// 开启删除模式
		host.adapter.deleteMode = true;
		host.adapter.selectedBean = theme;
		host.adapter.notifyDataSetChanged();
		host.selectedTheme = theme;
		host.loading = true;

		// Returning true in every branch consumes the long press, so no item click is dispatched
		// for it.
		return true;
	}

}
