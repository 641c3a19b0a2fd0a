/*
 * Shows a grid of at most four local themes, marks the one whose id matches
 * inputState.currentThemeId, and applies the chosen theme through ThemeInstallService when
 * Complete is tapped. onCreate sizes the views with ScreenScale values, sets the agreement text,
 * fills the grid with loadThemes, and then binds the service through a
 * ThemeChooseServiceConnection. installService is never assigned in this class; onClick and
 * onDestroy both check it for null. The item click listener, the sort comparator and the install
 * callback are all built with this activity, and selectedIndex, selectedTheme, adapter and
 * themeOrder are package-private for such helpers.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.service.CallbackStub;
import com.dalrizo.sdnewew.service.IThemeInstallService;
import com.dalrizo.sdnewew.service.ThemeInstallService;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.ui.adapter.LocalThemeAdapter;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.HeaderView;
import com.dalrizo.sdnewew.theme.ThemeInstaller;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class ThemeChooseActivity extends Activity implements View.OnClickListener {
	static final String TAG = ThemeChooseActivity.class.getSimpleName();

	private InputState inputState;
	Context context;
	private List<ThemeBean> themes;
	/**
	 * A value of -1 means nothing is selected. loadThemes resets it to the selected theme's
	 * position in the trimmed list, or to -1 when that theme was cut.
	 */
	int selectedIndex = -1;
	ThemeBean selectedTheme;

	/**
	 * These static fields are scaled once, when the class is initialised, from design values
	 * passed through ScreenScale.
	 */
	private static final int gridWidth = ScreenScale.getInstance().scaleWidth(1035);
	private static final int headerTopMargin = ScreenScale.getInstance().scaleHeight(210);
	private static final int bottomMargin = ScreenScale.getInstance().scaleHeight(60);
	private static final int buttonWidth = ScreenScale.getInstance().scaleWidth(360);
	private static final int buttonHeight = ScreenScale.getInstance().scaleHeight(159);
	private static final int listHeight = ScreenScale.getInstance().scaleHeight(1050);

	private GridView themeGrid;
	LocalThemeAdapter adapter;
	// 用户协议
	private TextView agreementView;
	/**
	 * Loaded from the theme_order.config asset; it stays an empty Properties object if that asset
	 * can't be read.
	 */
	Properties themeOrder;
	private AdapterView.OnItemClickListener itemClickListener = new ThemeItemClickListener2(this);

	CallbackStub installCallback = new ThemeChooseCallback(this);
	IThemeInstallService installService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.choose_theme_layout);
		inputState = HitapApp.getInstance().inputState;
		HeaderView header = (HeaderView) findViewById(R.id.header);
		((RelativeLayout.LayoutParams) header.getLayoutParams()).topMargin = -headerTopMargin;
		TextView title = (TextView) findViewById(R.id.title);
        ((RelativeLayout.LayoutParams) title.getLayoutParams()).bottomMargin = bottomMargin;
        Button moreButton = (Button) findViewById(R.id.more);
        moreButton.getLayoutParams().width = buttonWidth;
        moreButton.getLayoutParams().height = buttonHeight;
        moreButton.setOnClickListener(this);
		
		Button completeButton = (Button) findViewById(R.id.complete);
		completeButton.getLayoutParams().width = buttonWidth;
		completeButton.getLayoutParams().height = buttonHeight;
		completeButton.setOnClickListener(this);
		
		// On isMiBuild the More button is hidden and Complete widens to 1.5 times buttonWidth; for
		// example, 360 px becomes 540 px.
		if (AppUtils.isMiBuild()) {
		    moreButton.setVisibility(View.GONE);
		    ((LinearLayout.LayoutParams) completeButton.getLayoutParams()).width = buttonWidth * 3 / 2;
		}
		
		RelativeLayout themeListLy = (RelativeLayout) findViewById(R.id.theme_list_ly);
		((RelativeLayout.LayoutParams) themeListLy.getLayoutParams()).bottomMargin = bottomMargin;
		themeListLy.getLayoutParams().height = listHeight;
		// 主题列表
		themeGrid = (GridView) findViewById(R.id.theme_list);
		// A transparent selector removes the grid's own tap highlight; the chosen cell is marked
		// through adapter.setSelectedPosition instead.
		themeGrid.setSelector(new ColorDrawable(0));
		themeGrid.getLayoutParams().width = gridWidth;
		agreementView = (TextView) findViewById(R.id.user_agreement);
		// 显示用户协议
		String text;
		if (AppUtils.isMiBuild()) {
        	text = "<font color=\"#737373\">By using Partner Keyboard,you agree to the</font> <font color=\"#caefff\" ><a href='http://www.keyboard-app.example/page/UserAgreement_mi.html'>User Agreement</a></font>";
        } else {
        	text = "<font color=\"#737373\">By using Sample Keyboard,you agree to the</font> <font color=\"#caefff\" ><a href='http://www.keyboard-app.example/page/UserAgreement.html'>User Agreement</a></font>";
        }
		agreementView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
		agreementView.setText(Html.fromHtml(text));
		// Without LinkMovementMethod, the anchor parsed by Html.fromHtml would not respond to
		// taps.
		agreementView.setMovementMethod(LinkMovementMethod.getInstance());

		// 加载主题
		loadThemes();
		// BIND_AUTO_CREATE starts the service if it is not running. The binding is always released
		// by unbindService in onDestroy.
		Intent intent = new Intent(this, ThemeInstallService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void loadThemes() {
		if (themes == null) {
			themes = new ArrayList<ThemeBean>();
		}
		List<ThemeBean> selectedThemes = DataManager.loadSelectedThemes();
		// 默认主题
		ThemeBean theme = ThemeInstaller.createDefaultTheme();
		// The default theme is always the first entry before sorting.
		themes.add(theme);
		if (!ThemeInstaller.isCurrentTheme(theme)) {
			// currentThemeId.get() is dereferenced here, so it must not be null. Only the first
			// saved theme with a matching id is added.
			String themeId = inputState.currentThemeId.get();
			// 当前主题
			for (ThemeBean t : selectedThemes) {
				if (themeId.equals(t.themeId)) {
					selectedTheme = t;
					themes.add(selectedTheme);
					// This value is provisional; the indexOf call after sorting and trimming
					// overwrites it.
					selectedIndex = 0;
					break;
				}
			}
		} else {
			selectedTheme = theme;
			selectedIndex = 0;
		}
		// 其余主题
		for (ThemeBean t : selectedThemes) {
			// contains relies on ThemeBean.equals, so a saved theme equal to one already added,
			// such as the current one, is not added twice.
			if (!themes.contains(t)) {
				themes.add(t);
			}
		}

		try {
			themeOrder = new Properties();
			// Properties is created before the asset is opened, so a failed read still leaves a
			// usable empty object for the comparator.
			InputStream in = getAssets().open("theme_order.config");
			try {
				themeOrder.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
		}
		Collections.sort(themes, new ThemeChooseComparator(this));

		// Sorting happens before trimming, so the first four in sort order are kept. For example,
		// with 6 themes, positions 0 to 3 stay.
		if (themes.size() > 4) {
			themes = themes.subList(0, 4);
		} else if (themes.size() > 0) {
			themes = themes.subList(0, themes.size());
		}

		// If the selected theme sorted to position 5 of 6, it was trimmed away and indexOf returns
		// -1. selectedTheme stays set in that case, so Complete can still apply it.
		if (selectedTheme != null) {
			selectedIndex = themes.indexOf(selectedTheme);
		}
		adapter = new LocalThemeAdapter(this, themes);
		themeGrid.setAdapter(adapter);
		themeGrid.setOnItemClickListener(itemClickListener);
		adapter.setSelectedPosition(selectedIndex);
	}

	@Override
	public void onDestroy() {
		// If installService was never set, unregistering is skipped.
		if (installService != null) {
			try {
				installService.unregisterCallback(installCallback);
			} catch (RemoteException e) {
				HitapLog.logException(TAG, "", e);
			}
		}
		unbindService(serviceConnection);
		super.onDestroy();
	}

	private ServiceConnection serviceConnection = new ThemeChooseServiceConnection(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more:
			Intent intent = new Intent(this, SettingOneActivity.class);
			startActivity(intent);
			// SettingThemeActivity opens above SettingOneActivity. Its justGoThemeStore extra is
			// read by ThemeListUpdateRunnable, which scrolls the grid when theme_key is empty.
			intent = new Intent(ThemeChooseActivity.this, SettingThemeActivity.class);
			intent.putExtra("goWhere", "justGoThemeStore");
			startActivity(intent);
			finish();
			break;

		case R.id.complete:
			// A theme is applied only when one is selected, the service is set, and the selected
			// id differs from the current one. In every other case the activity simply finishes.
			if (installService != null && selectedTheme != null) {
				if (!inputState.currentThemeId.get().equals(this.selectedTheme.themeId)) {
					ThemeApplier.getInstance().applyTheme(installService, this.selectedTheme, "choose_theme", true);
				} else {
					finish();
				}
			} else {
				finish();
			}
			
			// SettingOneActivity is started on every Complete tap, whichever branch ran above.
			Intent intent2 = new Intent(this, SettingOneActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

}
