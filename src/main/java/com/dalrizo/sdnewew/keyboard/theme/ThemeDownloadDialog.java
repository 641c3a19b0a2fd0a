/*
 * Dialog that shows one theme's preview, name and author and lets the user download and apply it.
 * onCreate builds the views, loads the preview through PreviewImageCallback and registers a
 * DownloadCallback with ThemeManager; dismiss unregisters it and cancels a download still in state
 * 1. DownloadClickListener and the callback update the bean and progress and post to
 * DialogHandler, whose message 1 applies the theme and message 2 dismisses. Touches outside the
 * content panel dismiss the dialog unless the download is done or dismissOnTouchOutside is false.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.service.IThemeInstallService;
import com.dalrizo.sdnewew.settings.download.ThemeListener;
import com.dalrizo.sdnewew.settings.download.ThemeManager;
import com.dalrizo.sdnewew.settings.image.ImageLoader;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.util2.AppUtils;

public final class ThemeDownloadDialog extends Dialog implements
		View.OnClickListener {
	

	/**
	 * Host context, used for resources, toasts and starting the share activity.
	 */
	Context context;
	/**
	 * The theme shown, shared with the listener classes, which change its state and save it.
	 */
	ThemeBean themeBean;
	/**
	 * Always this dialog; DialogHandler dismisses through it.
	 */
	ThemeDownloadDialog self;
	LayoutInflater inflater;

	ImageView themePreview;
	private TextView nameView;
	private TextView authorView;

	ProgressBar progressBar;
	Button downloadButton;
	private boolean dismissOnTouchOutside;
	private ImageView previewImage;
	private ImageView facebookButton;
	private ImageView shareButton;
	/**
	 * Content width used in landscape, scaled from 800 design units.
	 */
	private int dialogWidth = ScreenScale.getInstance().scaleWidth(800);

	/** 当前是否已经下载完成 **/
	boolean downloadDone;
	/**
	 * When true the download button shows install text and gets no click handler, and sharing
	 * leaves the dialog open.
	 */
	private boolean installAfterDownload;
	/** 应用主题时需要的 **/
	private final int msgInstall = 1;
	/** 关闭dialog对话框 **/
	private final int msgDismiss = 2;
	/**
	 * Most recently constructed dialog, returned by getInstance; dismiss does not clear it.
	 */
	private static ThemeDownloadDialog instance = null;

	public static ThemeDownloadDialog getInstance() {
		return instance;
	}

	/**
	 * Built with no Looper argument, so it runs on the thread that constructs the dialog.
	 */
	public final Handler handler;
	String source;
	IThemeInstallService downloadService;
	/**
	 * Added to ThemeManager's listeners in onCreate and removed again in dismiss.
	 */
	private ThemeListener downloadListener;

	public ThemeDownloadDialog(Context context,
			IThemeInstallService downloadService, ThemeBean mThemeList,
			String source, boolean installAfterDownload,
			boolean dismissOnTouchOutside) {
		super(context, R.style.ThemeKeyboardDialog);
		handler = new DialogHandler(this);
		downloadListener = new DownloadCallback(this);
		new StringBuilder("==========THEMEdownlaoddailog========themeName===>")
				.append(mThemeList.showName)
				.append("====themeDetail.previewUrl=====>")
				.append(mThemeList.previewUrl);
		this.context = context;
		themeBean = mThemeList;
		inflater = LayoutInflater.from(this.context);
		self = this;
		instance = this;
		this.installAfterDownload = installAfterDownload;
		this.source = source;
		this.downloadService = downloadService;
		this.dismissOnTouchOutside = dismissOnTouchOutside;

	}

	@Override
	public void dismiss() {
		ThemeManager manager = ThemeManager.getInstance();
		// Removing the listener first stops ThemeManager from updating this dialog's views after
		// it closes.
		if (manager.listeners != null && manager.listeners.contains(downloadListener)) {
			manager.listeners.remove(downloadListener);
		}
		super.dismiss();
		if (themeBean == null) {
			return;
		}
		// Only state 1 needs work: the download is cancelled, the bean reset to 0 and saved; every
		// other state is left as it is.
		switch (themeBean.state) {
		case 0:
		case 5:
			break;
		case 1:
			themeBean.state = 0;
			ThemeManager.getInstance().cancel(themeBean);
			ThemeDatabase.getInstance().saveTheme(themeBean);
			break;
		case 2:
		case 3:
		case 4:
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = inflater.inflate(R.layout.theme_keyboard_dialog, null);
		setContentView(layout);
		LinearLayout dialogContent = (LinearLayout) layout
				.findViewById(R.id.dialog_content_theme);
		ViewGroup.LayoutParams params = dialogContent.getLayoutParams();
		int width;
		int orientation = (HitapApp.getInstance().getResources()
				.getConfiguration()).orientation;
		// Landscape uses the fixed scaled width; otherwise the content spans the full display
		// width.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.width = dialogWidth; // 拿的dialogwidth和Height的默认值
			width = params.width;
		} else {
			width = this.context.getResources().getDisplayMetrics().widthPixels;
			params.width = width;
		}
		dialogContent.setOnTouchListener(new ConsumeTouchListener(this));
		// 主要为了防止触摸弹窗外，弹窗消失

		themePreview = (ImageView) layout.findViewById(R.id.theme_preview);

		// 设置图片高度

		int height = width * 244 / 320;
		// Preview height keeps a 244:320 ratio to the width, e.g. 1080 px wide gives 1080 * 244 /
		// 320 = 823 px after integer division.
		themePreview.getLayoutParams().height = height;

		new StringBuilder("============thmeDownlaoddialog===========init===>")
				.append(themePreview == null).append("=themePreview====>")
				.append(previewImage == null);

		nameView = (TextView) layout.findViewById(R.id.theme_name);

		String name;
		// The name falls back to empty for a missing bean, an empty name or the literal text
		// "null".
		if (themeBean == null) {
			name = "";
		} else {
			name = themeBean.showName;
			if (TextUtils.isEmpty(name)) {
				name = "";
			} else if ("null".equals(name)) {
				name = "";
			}
		}
		nameView.setText(name);
		authorView = (TextView) layout.findViewById(R.id.theme_author);
		String author = this.context.getResources().getString(
				R.string.skin_author, themeBean.author);
		authorView.setText(author);

		shareButton = (ImageView) layout.findViewById(R.id.share);
		facebookButton = (ImageView) layout.findViewById(R.id.facebook);
		shareButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		// Mi builds hide both share buttons; their click listeners stay set.
		if (AppUtils.isMiBuild()) {
			shareButton.setVisibility(View.GONE);
			facebookButton.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(themeBean.previewUrl,
				themePreview,
				new PreviewImageCallback(this),
				context.getResources().getDrawable(R.drawable.theme_preview_image));

		ThemeManager manager = ThemeManager.getInstance();
		// The listener is added once; with no listener list in ThemeManager, no download events
		// reach this dialog.
		if (manager.listeners != null && !manager.listeners.contains(downloadListener)) {
			manager.listeners.add(downloadListener);
		}
		progressBar = (ProgressBar) findViewById(R.id.theme_progressBar);
		// The bar stays hidden until DownloadCallback's onStart or onProgress shows it.
		progressBar.setVisibility(View.GONE);

		downloadButton = (Button) findViewById(R.id.theme_downLoadBtn);

		if (installAfterDownload) {
			downloadButton.setText(R.string.theme_dialog_start_install_text);
		} else {
			downloadButton.setOnClickListener(new DownloadClickListener(this));
		}

		// dialog窗口大小设为屏幕大小
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics mLocalDisplayMetrics = this.context.getResources()
				.getDisplayMetrics();
		// The window fills the display, so touches outside the content panel still land on this
		// dialog and reach onTouchEvent.
		lp.height = mLocalDisplayMetrics.heightPixels;
		lp.width = mLocalDisplayMetrics.widthPixels;
		window.setAttributes(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction()) {
			// On finger release the dialog closes unless the download is done or
			// dismissOnTouchOutside is false; every event is consumed either way.
			if (!downloadDone && dismissOnTouchOutside) {
					dismiss();
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may not be an
			// Activity.
			Intent shareIntent = new Intent(context, ShareToFBActivity.class);
			shareIntent.putExtra("themePackageName", themeBean.packageName);
			shareIntent.putExtra("themeLogoUrl", themeBean.logoUrl);
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(shareIntent);
			if (!installAfterDownload) {
				dismiss();
			}
			break;

		case R.id.facebook:
			AppUtils.openFacebook(context);
			break;
		default:
			break;
		}
	}
}
