/*
 * Builds the word-prediction settings panel for a ForecastingPopupHolder: a list with one row per
 * language in use that has a lexicon, plus a confirm button. Theme colors from UserColorCache are
 * applied only when defined, and landscape orientation moves the content down. Each row's starting
 * state comes from a per-language boolean preference that defaults to on. Taps on rows go to
 * ForecastingItemListener, which reaches back into this view's adapter and its owner's ime.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.adapter.ForecastingAdapter;
import com.dalrizo.sdnewew.settings.ui.bean.ForecastingBean;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.ui.UserColorCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 联想对话框
 */
final class ForecastingDialogView extends RelativeLayout {
	final ForecastingPopupHolder owner;

	private ListView lanList;
	private Button confirmButton;
	private final int listHeight = ScreenScale.getInstance().scaleHeight(180);
	private UserColorCache themeColors = UserColorCache.getInstance();
	private AppPrefs settings;
	ForecastingAdapter adapter;

	public ForecastingDialogView(ForecastingPopupHolder controller, Context context) {
		super(context);
		owner = controller;
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.forcecasting_dialog, this);

		lanList = (ListView)layout.findViewById(R.id.lan_list);
		confirmButton = (Button)layout.findViewById(R.id.confirm);
		View content = layout.findViewById(R.id.dialog_content);
		TextView title = (TextView)layout.findViewById(R.id.title);
		// This reads owner.ime, so the holder must assign ime before creating this view.
		if (owner.ime.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout.LayoutParams contentParmas = (RelativeLayout.LayoutParams)content.getLayoutParams();
			contentParmas.topMargin = ScreenScale.getInstance().scaleHeight(30);

			RelativeLayout.LayoutParams titleParmas = (RelativeLayout.LayoutParams)title.getLayoutParams();
			titleParmas.topMargin = 0;
		}

		int bgColor = themeColors.getColor("dialog_bg_color");
		// Integer.MIN_VALUE means the theme defines no such color, so the layout's own colors
		// stay.
		if (bgColor != Integer.MIN_VALUE) {
			content.setBackgroundColor(bgColor);
			confirmButton.setBackgroundColor(bgColor);
		}

		int textColor = themeColors.getColor("dialog_text_color");
		if (textColor != Integer.MIN_VALUE) {
			title.setTextColor(textColor);
			TextView describe = (TextView)layout.findViewById(R.id.describe);
			describe.setTextColor(textColor);
			View line = layout.findViewById(R.id.forcecasting_line);
			line.setBackgroundColor(textColor);
			confirmButton.setTextColor(textColor);
		}

		loadLanguages();
	}

	/**
	 * 加载所有可用语言
	 */
	private void loadLanguages() {
		settings = AppPrefs.getInstance();
		ThemeDatabase themeDatabase = ThemeDatabase.getInstance();
		List<LanBean> list = themeDatabase.getLanguages();
		List<ForecastingBean> forecastings = new ArrayList<ForecastingBean>();
		for (LanBean lan : list) {
			// Only languages that are in use and not flagged isSelfNoLexicon get a row. If no
			// language qualifies, the adapter is empty.
			if (lan.isUsed && !lan.isSelfNoLexicon) {
				ForecastingBean forecasting = new ForecastingBean();
				forecasting.name = lan.showName;
				forecasting.abbreviation = lan.abbreviation;
				// The key is the pref_forecasting_lan format string filled with the abbreviation.
				// A language that was never toggled counts as prediction on.
				forecasting.isForecasting = AppPrefs.getBooleanPref(owner.ime.getString(R.string.pref_forecasting_lan, forecasting.abbreviation), true);
				forecastings.add(forecasting);
			}
		}

		adapter = new ForecastingAdapter(owner.ime, forecastings);
		// The listener holds this view and reads its adapter field, so adapter is assigned before
		// the listener can be called.
		adapter.listener = new ForecastingItemListener(this);
		lanList.setAdapter(adapter);
		// RefreshClickListener handles the confirm button, and its click sound is turned off.
		confirmButton.setOnClickListener(new RefreshClickListener(this));
		confirmButton.setSoundEffectsEnabled(false);
	}
}
