/*
 * Handles a tap on a language row's check image. It calls SettingLanActivity.toggleLan with the
 * bound LanBean only when the adapter's context is that activity and
 * InputMethodUtils.checkDefaultInputMethod returns false. Otherwise the tap does nothing.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.view.View;

import com.dalrizo.sdnewew.settings.ui.SettingLanActivity;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;

/**
 * @ClassName: LanCheckClickListener
 */
final class LanCheckClickListener implements View.OnClickListener {

	final LanBean lan;
	
	final LanAdapter adapter;

	LanCheckClickListener(LanAdapter adapter, LanBean lan) {
		this.adapter = adapter;
		this.lan = lan;
	}

	@Override
	public void onClick(View v) {
		if (adapter.context instanceof SettingLanActivity) {
			if (!InputMethodUtils.checkDefaultInputMethod(adapter.context)) {
				((SettingLanActivity) adapter.context)
						.toggleLan(lan);
			}
		}
	}

}
