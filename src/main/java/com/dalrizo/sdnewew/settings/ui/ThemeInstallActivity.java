/*
 * Routing activity. At most once per day, as decided by DateUtils.isDifferentDay against the
 * stored pref_install_skin_upload_check date, it stores today's date and calls
 * LaunchStatistics.reportLaunch(2, 1). It then forwards its own intent to SettingThemeActivity or
 * RecommendActivity and finishes.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;
import com.dalrizo.sdnewew.report.LaunchStatistics;
import com.dalrizo.sdnewew.util2.DateUtils;

public class ThemeInstallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppPrefs.getInstance();
    	// When no date is stored, the fallback 2000-1-1 is used for the comparison.
    	String preDate = AppPrefs.getStringResPref(R.string.pref_install_skin_upload_check, "2000-1-1");
    	String nowDate = DateUtils.getCurrentDate();
    	if(DateUtils.isDifferentDay(nowDate, preDate)){
    		AppPrefs.setStringRes(R.string.pref_install_skin_upload_check, nowDate);
    		LaunchStatistics launchStatistics = LaunchStatistics.getInstance();
    		launchStatistics.reportLaunch(2, 1);
    	}
		
		// Both checks must pass to reach SettingThemeActivity; otherwise the intent goes to
		// RecommendActivity. Reusing getIntent() with setClass keeps the caller's action and
		// extras.
		if (InputMethodUtils.hasEnabledInputMethod(getApplicationContext()) && InputMethodUtils.isDefaultInputMethod(getApplicationContext())) {
			Intent intent = getIntent();
			intent.setClass(getApplicationContext(), SettingThemeActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = getIntent();
			intent.setClass(getApplicationContext(), RecommendActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
