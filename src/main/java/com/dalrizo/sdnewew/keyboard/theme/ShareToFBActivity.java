/*
 * Shares a theme's Google Play link through the Facebook share dialog, then finishes. onCreate
 * reads the theme package name and logo URL from the intent, substituting a default logo when none
 * is given. onResume builds and presents the dialog when the Facebook app is installed, and
 * otherwise shows a toast. Each lifecycle call is forwarded to UiLifecycleHelper, which needs
 * onCreate before the others, and onActivityResult hands the share result to ShareCallback.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.util2.AppUtils;

public class ShareToFBActivity extends Activity {
	private ShareToFBActivity activity;
	private UiLifecycleHelper uiLifecycleHelper;
	private String themePackageName;
	private String themeLogoUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must exist before onResume, onPause, onActivityResult and onDestroy forward
		// to it.
		uiLifecycleHelper = new UiLifecycleHelper(this, null);
		uiLifecycleHelper.onCreate(savedInstanceState);
		activity = this;
		themePackageName = getIntent().getStringExtra("themePackageName");
		themeLogoUrl = getIntent().getStringExtra("themeLogoUrl");
		// A missing or empty logo extra falls back to a fixed image URL.
		if(TextUtils.isEmpty(themeLogoUrl)){
			themeLogoUrl = "http://res.theme-host.example/img/logo.png";
		}

		com.lidroid.xutils.util.LogUtils.d(themePackageName+"::"+themeLogoUrl);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		uiLifecycleHelper.onResume();
		// Without a package name no store link can be built, so the else branch reports the
		// problem and finishes.
		if (!TextUtils.isEmpty(themePackageName)) {
			String themeGooglePlayUrl = "https://play.google.com/store/apps/details?id="
					+ themePackageName;
			String name = activity.getResources().getString(R.string.app_name);

			if (AppUtils.isPackageInstalled(activity, "com.facebook.katana")) {
				try {
					FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
							activity).setLink(themeGooglePlayUrl)
							.setApplicationName(name).setName(name)
							.setDescription(" " + activity.getResources().getString(R.string.share_facebook_appdes))
							.setCaption("caption").setPlace("place")
							.setPicture(themeLogoUrl)
							.build();
					// Tracking the pending call lets the helper route the dialog's result back
					// through onActivityResult.
					uiLifecycleHelper.trackPendingDialogCall(
							shareDialog.present());
					finish();
					// Returning here skips the "no Facebook app" toast after a successful present.
					return ;
				} catch (Exception e) {
				    // Any failure while building or presenting falls through to the toast below,
				    // as if the app were missing.
				    e.printStackTrace();
				}
			} 
			ToastUtil.show(activity, R.string.no_facebook_app);
		} else {
			ToastUtil.show(activity,
					"themeGooglePlayUrl is null！");
		}
		// Every path ends the activity, so it stays only as long as it takes to launch the share.
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		uiLifecycleHelper.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiLifecycleHelper.onActivityResult(requestCode, resultCode, data,
				new ShareCallback(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiLifecycleHelper.onDestroy();
	}
}
