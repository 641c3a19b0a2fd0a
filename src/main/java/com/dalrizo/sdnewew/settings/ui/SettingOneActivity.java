/*
 * Builds the main settings list and runs the app-update flow. onCreate turns parallel resource
 * arrays into sorted SettingOneBean rows, skipping slots whose position is -1; a tapped row starts
 * its intent action inside this package. Update intents either start a DownloadManager download of
 * update.apk or open Google Play. onSettingsContentChanged then reads that download's status,
 * shows progress, and installs the file only if its signatures match this app. A content observer
 * on the downloads provider is registered in onCreate and removed in onDestroy, which also posts a
 * notification when this input method is not the default.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.ui.adapter.SettingOneAdapter;
import com.dalrizo.sdnewew.settings.ui.bean.SettingOneBean;
import com.dalrizo.sdnewew.settings.ui.SettingPopup;
import com.dalrizo.sdnewew.settings.ui.widget.BaseDialog;
import com.dalrizo.sdnewew.settings.ui.widget.TipDialog;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;
import com.dalrizo.sdnewew.update.UpdateManager;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.DeviceUtils;
import com.dalrizo.sdnewew.util2.NetworkUtil;
import com.dalrizo.sdnewew.util2.NotificationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class SettingOneActivity extends BaseActivity {

	static final String tag = SettingOneActivity.class.getSimpleName();

	/**
	 * Registered in onCreate with notifyForDescendants set to true, so changes to single download
	 * rows under this URI also reach downloadObserver.
	 */
	private final static Uri downloadsUri = Uri
			.parse("content://downloads/my_downloads");

	TipDialog dialog;

	BaseDialog popupWindow;

	private AppPrefs settingsManager;

	Context activityContext;

	/**
	 * xml中的view组件.
	 */
	private ListView listView;

	private Button actionButton;

	private TextView titleView;

	private RelativeLayout headView;

	/**
	 * Activity中的Handler,和主线程协调更新.
	 */
	Handler handler = new SettingOneHandler(this);

	/**
	 * Read from the "call_from" extra in onCreate, and stays -1 when the extra is absent.
	 */
	int callFrom = -1;

	/**
	 * Set to true as the first step of onDestroy, before super.onDestroy(), and never reset.
	 */
	boolean destroyed;

	ArrayList<SettingOneBean> items;

	SettingOneAdapter adapter;

	private SettingsContentObserver downloadObserver;

	/**
	 * 下载进度框.
	 */
	DownloadDialog progressDialog;

	InputState hitapConfig;

	DownloadManager downloadManager = null;

	/**
	 * Stays 0 until handleUpdateIntent starts a download; onSettingsContentChanged filters its
	 * query by this id.
	 */
	long downloadId = 0L;

	/**
	 * Parallel to nameResIds, intentActions and positions by slot index. The length of this array,
	 * 10, bounds the loop in onCreate, so the other three arrays must be at least that long.
	 */
	private int[] iconResIds = { R.drawable.icon_setting_lan, R.drawable.icon_setting_theme,
			R.drawable.icon_setting_function, R.drawable.icon_setting_keyboard, R.drawable.mail_list_icon,
			R.drawable.icon_setting_fly_word, R.drawable.icon_setting_update, R.drawable.icon_setting_comment,
			R.drawable.icon_setting_follow_fb, R.drawable.icon_setting_feedback };

	private int[] nameResIds = { R.string.setting_name_lan, R.string.setting_name_theme,
			R.string.setting_name_function, R.string.setting_keyboard, R.string.setting_mail_list,
			R.string.setting_name_fly_word, R.string.setting_name_update, R.string.setting_name_comment,
			R.string.setting_name_follow_fb, R.string.setting_name_feedback };

	/**
	 * Shorter than the other arrays, with 7 entries, so slots 7 to 9 get no descriptionResId;
	 * onCreate guards the index against this length.
	 */
	private int[] descriptionResIds = { R.string.setting_descp_lan, R.string.setting_descp_theme,
			R.string.setting_descp_function, R.string.setting_keyboard_describe,
			R.string.setting_mail_list_describe, R.string.setting_descp_fly_word, R.string.setting_descp_update };

	/**
	 * Slots 6 to 9 carry an empty action string, which onSettingItemClick would set as is.
	 */
	private String[] intentActions = { "com.dalrizo.sdnewew.action.SettingLan",
			"com.dalrizo.sdnewew.action.SettingTheme", "com.dalrizo.sdnewew.action.SettingFunction",
			"com.dalrizo.sdnewew.action.SettingKeyboard", "com.dalrizo.sdnewew.action.SettingMailListImport",
			"com.dalrizo.sdnewew.action.SettingFlyWordActivity", "", "", "", "" };

	// -1 hides the item
	private int[] alternatePositions = { 1, -1, 3, 4, 5, -1, 6, 7, -1, 9 };

	/**
	 * Each value is copied into bean.position before items is sorted by SettingOneBeanComparator.
	 * By default only slot 5 is skipped; alternatePositions also skips slots 1 and 8.
	 */
	private int[] positions = { 1, 2, 3, 4, 5, -1, 6, 7, 8, 9 };

	/**
	 * Passed to UpdateManager.downloadFile when handleUpdateIntent starts a channel-1 download.
	 */
	com.lidroid.xutils.http.callback.RequestCallBack<File> downloadCallback = new ApkDownloadCallback(this);

	/**
	 * position indexes the filtered and sorted items list, not the raw resource arrays. setPackage
	 * restricts the action to activities of this app.
	 */
	final void onSettingItemClick(int position) {
		SettingOneActivity activity = this;
		Intent intent = new Intent();
		intent.setAction(activity.items.get(position).intentAction);
		intent.setPackage(activity.getPackageName());
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_one_activity);

		activityContext = this;
		settingsManager = AppPrefs.getInstance();
		hitapConfig = HitapApp.getInstance().inputState;

		// On a MIUI build, the alternate table hides three rows instead of one.
		if (AppUtils.isMiBuild()) {
			positions = alternatePositions;
		}
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		headView = (RelativeLayout) findViewById(R.id.headview);
		actionButton = (Button) headView.findViewById(R.id.bt);
		actionButton.setVisibility(View.GONE);
		titleView = (TextView) headView.findViewById(R.id.title);
		titleView.setText(R.string.app_name);

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new SettingOneItemClickListener(this));

		AppPrefs.getInstance();
		// Stores the last version code this screen recorded. For example, with 5 stored and
		// version 6 installed, the feedback email is disabled and 6 is saved, so on the next
		// launch 6 < 6 is false and this runs only once per upgrade.
		int upgradeState = AppPrefs.getUpgradeState();
		if (upgradeState < getVersionCode()) {
			// version changed
			AppPrefs.getInstance();
			AppPrefs.disableFeedbackEmail();

			AppPrefs.getInstance();
			AppPrefs.setUpgradeState(getVersionCode());
		}

		items = new ArrayList<SettingOneBean>();
		// A slot whose position is -1 is dropped before any bean is built, so items can be shorter
		// than the arrays.
		for (int i = 0; i < iconResIds.length; ++i) {
			if (positions[i] == -1) {
				continue;
			}
			SettingOneBean bean = new SettingOneBean();
			bean.iconResId = iconResIds[i];
			bean.nameResId = nameResIds[i];
			if (i < descriptionResIds.length) {
				bean.descriptionResId = descriptionResIds[i];
			}
			bean.intentAction = intentActions[i];
			bean.position = positions[i];
			items.add(bean);
		}
		Collections.sort(items, new SettingOneBeanComparator(this));

		adapter = new SettingOneAdapter(this, items);
		listView.setAdapter(adapter);
		callFrom = getIntent().getIntExtra("call_from", -1);
		
		downloadObserver = new SettingsContentObserver(this);
		// Paired with unregisterContentObserver in onDestroy.
		getContentResolver()
				.registerContentObserver(downloadsUri, true, downloadObserver);
		
		// Message 2 goes to SettingOneHandler after 300 ms; onDestroy clears it if it is still
		// pending.
		handler.sendEmptyMessageDelayed(2, 300l);
		
		// The comment switch is fetched only while the comment tip is not disabled, keyed by the
		// SIM country code.
		if (!hitapConfig.commentTipDisabled.get()) {
			DataManager.fetchString(DeviceUtils.getSimCountryCode(this),
					new CommentSwitchCallback(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		runOnUiThread(new NotifyAdapterRunnable(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// For request 102 with RESULT_OK, it first tries the activity's own intent. Only when that
		// intent triggers no update action does it fall back to checkForUpdate.
		if (requestCode == 102 && RESULT_OK == resultCode) {
			if (handleUpdateIntent(getIntent())) {
				return;
			}
			checkForUpdate();
			return;
		}
	}

	/**
	 * 处理该Activity对应的Intent,这个Intent有可能是升级相关的Intent
	 */
	final boolean handleUpdateIntent(final Intent intent) {
		// Returns true only when it acted: channel 1 with a non-null update_url starts a download,
		// and channel 2 opens the store page. Channel 0, the default when the extra is absent, any
		// other value, or channel 1 without a URL all return false.
		final int updateChannel = intent
				.getIntExtra("update_channel", 0);
		switch (updateChannel) {
		case 1:
			final String updateUrl = intent.getStringExtra("update_url");
			if (updateUrl != null) {
				// Stored so onSettingsContentChanged can filter on it. update.apk is the file name
				// onSettingsContentChanged later opens.
				downloadId = UpdateManager.getInstance().downloadFile(this,
						updateUrl, "update.apk", downloadCallback);
				return true;
			}
			break;
		case 2:
			AppUtils.openGooglePlay(this, getPackageName());
			return true;
		}
		return false;
	}

	/**
	 * Falls back to 1 if the package lookup fails.
	 */
	private int getVersionCode() {
		int versionCode = 1;
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	final void showUpdateDialog() {

		runOnUiThread(new MailListImportTipRunnable(this));

	}

	final void checkForUpdate() {

		// Acts only while this input method is the default and no tip dialog is showing. Offline
		// it calls showUpdateDialog; online it asks UpdateManager for channel info.
		if (InputMethodUtils.isDefaultInputMethod(this)
				&& (dialog == null || !dialog.isShowing())) {

			if (!NetworkUtil.isNetworkAvailable()) {

				showUpdateDialog();

			} else {

				UpdateManager.getInstance().requestChannelInfo(this,
						new UpgradeCheckCallback(this));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		AppPrefs.getInstance();
		// The flag defaults to true and is cleared on the very first key event of any kind. If
		// that first event is BACK, the home screen is launched instead of the normal back
		// handling; every later key falls through to super.
		boolean is = AppPrefs.getBooleanResPref(
				R.string.first_into_this_activity, true);
		if (is) {

			AppPrefs.getInstance();
			AppPrefs.setBooleanRes(R.string.first_into_this_activity, false);

			if (keyCode == KeyEvent.KEYCODE_BACK) {

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);

				return true;

			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent is not called, so getIntent() in onActivityResult still returns the original
		// launch intent.
		handleUpdateIntent(intent);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
		getContentResolver().unregisterContentObserver(downloadObserver);
		// Drops the delayed message 2 and any other pending work so nothing reaches this activity
		// after destroy.
		handler.removeCallbacksAndMessages(null);
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		// When this app is not the default input method, it posts a notification that reopens the
		// launch intent with noticeType "1". goWhere is "goToLocalThemeStore" if the current
		// intent has theme_key, and "goToOneActivity" otherwise. Request code 6 with
		// FLAG_UPDATE_CURRENT makes repeated posts replace the same pending intent's extras.
		if (!InputMethodUtils.isDefaultInputMethod(getApplicationContext())) {
			Intent intent = getIntent();

			Intent notificationIntent = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			// Without a launch intent for this package, no notification is posted.
			if (notificationIntent == null) {
				return;
			}
			notificationIntent.putExtra("noticeType", "1");

			PendingIntent pit;
			if (intent != null) {
				String theme_key = intent.getStringExtra("theme_key");
				if (theme_key != null) {
					notificationIntent.putExtra("goWhere",
							"goToLocalThemeStore");
					pit = PendingIntent.getActivity(
							this,
							6, notificationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
				} else {
					notificationIntent.putExtra("goWhere", "goToOneActivity");
					pit = PendingIntent.getActivity(
							this,
							6, notificationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
			} else {
				notificationIntent.putExtra("goWhere", "goToOneActivity");
				pit = PendingIntent.getActivity(this,
						6, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
			NotificationHelper.showBigTextNotification(this,
					6, getString(R.string.app_name),
					getString(R.string.hitap_not_enalbe), pit);
		}
	}

	/**
	 * Reads the single row for downloadId. RUNNING passes total and downloaded bytes to the
	 * progress runnable. SUCCESSFUL dismisses the progress dialog and installs update.apk from the
	 * public Downloads directory only if its signatures match this app, deleting it otherwise.
	 * FAILED removes the download entry. Pending and paused states are ignored. The cursor is
	 * closed on both the found and not-found paths.
	 */
	final void onSettingsContentChanged() {
		SettingOneActivity activity = this;
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(activity.downloadId);
		Cursor cursor = activity.downloadManager.query(query);
		if (cursor != null && cursor.moveToFirst()) {
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
			int titleIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
			int totalSizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int soFarIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			cursor.getString(titleIndex);
			int totalSize = cursor.getInt(totalSizeIndex);
			int bytesSoFar = cursor.getInt(soFarIndex);
			cursor.close();
			switch (status) {
			case DownloadManager.STATUS_RUNNING:
				activity.runOnUiThread(new ShowDownloadProgressRunnable(activity, totalSize, bytesSoFar));
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
						"update.apk");
				if (isSignedAsThisApp(activity.getApplicationContext(), apkFile)) {
					AppUtils.installApk(activity.getApplicationContext(), apkFile);
				} else {
					apkFile.delete();
				}
				break;
			case DownloadManager.STATUS_FAILED:
				activity.downloadManager.remove(activity.downloadId);
				break;
			default:
				break;
			}
		} else if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Returns false when the archive cannot be parsed, has no signatures, or declares a different
	 * package name. It then compares both signature arrays as HashSets, so order does not matter
	 * and every signer must appear on both sides. A failed lookup of this app's own package also
	 * gives false.
	 */
	private static boolean isSignedAsThisApp(Context context, File apkFile) {
		PackageManager manager = context.getPackageManager();
		PackageInfo archive = manager.getPackageArchiveInfo(apkFile.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null
					&& new HashSet<android.content.pm.Signature>(Arrays.asList(own.signatures))
							.equals(new HashSet<android.content.pm.Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
