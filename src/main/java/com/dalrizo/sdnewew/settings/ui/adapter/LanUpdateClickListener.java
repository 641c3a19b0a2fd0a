/*
 * Handles the cancel button shown on state-3 rows. It makes the same call as the download handler:
 * LanguageManager cancel with the bound LanBean.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.view.View;

import com.dalrizo.sdnewew.settings.download.LanguageManager;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

final class LanUpdateClickListener implements View.OnClickListener {
	final LanBean lan;
	final LanAdapter adapter;

	LanUpdateClickListener(LanAdapter adapter, LanBean lan) {
		this.adapter = adapter;
		this.lan = lan;
	}

	@Override
	public void onClick(View v) {
		LanguageManager.getInstance().cancel(lan);
	}
}
