/*
 * Updates ThemeListView from the online theme request. UI work is posted to owner.handler. On
 * success the progress view is removed and, for a new non-empty response, the theme lists are
 * rebuilt and message 1 is sent. On failure, the online tab with no themes shows the no-network
 * panels.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.os.Message;

import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.data.JsonParser;
import com.dalrizo.sdnewew.settings.data.ResultCallback;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeResult;

import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
final class ThemeListCallback extends ResultCallback {

	final ThemeListView owner;

	private JSONObject lastJson;

	ThemeListCallback(ThemeListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object json) {
		// 删除之前显示的Loading View
		final JSONObject responseObject = (JSONObject) json;
		owner.handler.post(new RemoveLoadingViewTask(this));
		// 判断返回的数据是否和之前的数据相同，如果是则不需要去刷新
		if (lastJson != null && lastJson.equals(responseObject)) {
			return;
		}
		lastJson = responseObject;
		if (responseObject != null) {
			ThemeResult result = JsonParser
					.parseThemeResult(responseObject);
			owner.allThemes = result.themeList;
			if (owner.allThemes == null || owner.allThemes.size() <= 0) {
				return;
			}
			// competitiveThemes are the server themes minus the local ones; they then take the
			// states of the installed themes.
			owner.competitiveThemes = DataManager.excludeThemes(owner.localThemes, owner.allThemes);
			// 合并那些在本地已经安装下来的状态
			List<ThemeBean> hasInstalled = DataManager.loadAllThemes();
			DataManager.mergeThemeStates(owner.competitiveThemes, hasInstalled);
			// Removing any pending message 1 first keeps at most one refresh queued.
			owner.handler.removeMessages(1);
			Message msg = owner.handler.obtainMessage(1);
			owner.handler.sendMessage(msg);
		}
	}

	@Override
	public final void onFailure() {
		owner.handler.post(new RemoveProgressViewTask(this));
		// 此处如果服务器断网应该显示一些背景界面
		if (!owner.localTab
				&& (owner.allThemes == null || owner.allThemes.size() <= 0)) {
			owner.handler.post(new ShowPanelsTask(this));
			return;
		}
	}

}
