/*
 * Handles the cancel button on a row in download state 1. It passes the bound LanBean to
 * LanguageManager's cancel; the adapter reference is kept alongside it.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.view.View;

import com.dalrizo.sdnewew.settings.download.LanguageManager;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

/**
 * @ClassName: LanDownloadClickListener
 */
final class LanDownloadClickListener implements View.OnClickListener {
	
	final LanBean lan;
	
	final LanAdapter adapter;

	LanDownloadClickListener(LanAdapter adapter, LanBean lan) {
		this.adapter = adapter;
		this.lan = lan;
	}

	@Override
	public void onClick(View v) {
		LanguageManager.getInstance().cancel(lan);
	}

}
