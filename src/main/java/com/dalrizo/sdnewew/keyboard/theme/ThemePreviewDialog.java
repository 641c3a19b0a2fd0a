/*
 * Shows a full-screen dialog previewing one theme: its image, name and author, with share,
 * Facebook and download buttons. onCreate inflates the layout and sizes the content to the screen
 * width, or to a scaled fixed width in landscape. It then starts the image load through
 * PreviewImageLoadListener, which fills previewView. PreviewTouchListener swallows touches on the
 * content panel, so only a finger lifted outside it dismisses the dialog. The download button
 * hands off to the caller's onDownload runnable.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.settings.image.ImageLoader;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.NetworkUtil;

public final class ThemePreviewDialog extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Supplied by the creator and run only when the download button passes its checks.
	 */
	private Runnable onDownload;
	
	/**
	 * Package-visible so that PreviewImageLoadListener can set the loaded bitmap on it.
	 */
	ImageView previewView;
	
	private TextView titleView;

	private TextView authorView;
	
	private ImageView shareButton;
	
	private ImageView facebookButton;
	
	private Button downloadButton;

	private LayoutInflater inflater;
	private Context context;
	
	private ThemeBean theme;

	/**
	 * Content width used in landscape, scaled by ScreenScale from 800.
	 */
	private int screenWidth = ScreenScale.getInstance().scaleWidth(800);

	public ThemePreviewDialog(Context mContext, ThemeBean theme, Runnable onDownload) {
		super(mContext, R.style.ThemeKeyboardDialog);
		this.context = mContext;
		this.theme = theme;
		this.inflater = LayoutInflater.from(this.context);
		this.onDownload = onDownload;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = this.inflater.inflate(R.layout.theme_preview_dialog, null);
		setContentView(layout);
		LinearLayout layout_content = (LinearLayout) layout
				.findViewById(R.id.dialog_content_theme);
		int width;
		// Orientation is read from the application's resources, while the portrait width comes
		// from the dialog context.
		if (HitapApp.getInstance().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {// 竖屏
			width = this.context.getResources().getDisplayMetrics().widthPixels;
			layout_content.getLayoutParams().width = width;
		} else {
			// 横屏时设置布局
			layout_content.getLayoutParams().width = screenWidth;
			width = screenWidth;
		}
		layout_content.setOnTouchListener(new PreviewTouchListener(this));

		this.previewView = (ImageView) layout.findViewById(R.id.theme_preview);
		// The image height keeps a 244:320 ratio to the width with integer division, e.g. a width
		// of 1080 gives 1080 * 244 / 320 = 823.
		this.previewView.getLayoutParams().height = width * 244 / 320;

		this.titleView = (TextView) layout.findViewById(R.id.theme_name);
		// The title is left blank when showName is empty or is the literal string "null".
		this.titleView.setText(this.theme == null ? "" : TextUtils.isEmpty(this.theme.showName) ? "" : "null".equals(this.theme.showName) ? "" : this.theme.showName);

		this.authorView = (TextView) layout.findViewById(R.id.theme_author);
		// The author is formatted into the skin_author string resource.
		String authorName = this.context.getResources().getString(R.string.skin_author, this.theme.author);
		this.authorView.setText(authorName);
		
		this.shareButton = (ImageView) layout.findViewById(R.id.share);
		this.facebookButton = (ImageView) layout.findViewById(R.id.facebook);
		this.shareButton.setOnClickListener(this);
		this.facebookButton.setOnClickListener(this);
		
		// When isMiBuild returns true, the share and Facebook buttons are hidden.
		if (AppUtils.isMiBuild()) {
			this.shareButton.setVisibility(View.GONE);
			this.facebookButton.setVisibility(View.GONE);
		}
		
		// 显示图片
		ImageLoader.getInstance().displayImage(this.theme.previewUrl,
				this.previewView, new PreviewImageLoadListener(this), this.context.getResources()
						.getDrawable(R.drawable.theme_preview_image));

		// Looked up through the dialog rather than the inflated layout, which works because that
		// layout is already the content view.
		this.downloadButton = (Button) findViewById(R.id.theme_downLoadBtn);
		this.downloadButton.setOnClickListener(this);

		// The window is sized after setContentView to the full display width and height.
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		layoutParams.height = d.heightPixels; // 高度设置为屏幕
		layoutParams.width = d.widthPixels; // 宽度设置为屏幕
		dialogWindow.setAttributes(layoutParams);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {// 触发onTouchEvent事件就退出对话框
		// Only ACTION_UP dismisses the dialog; every event is reported as consumed.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			dismiss();
		}
		return true;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.share:
				// The share screen receives the theme's package name and logo URL as extras.
				Intent intent = new Intent(this.context, ShareToFBActivity.class);
				intent.putExtra("themePackageName", this.theme.packageName);
				intent.putExtra("themeLogoUrl", this.theme.logoUrl);
				this.context.startActivity(intent);
				break;
			case R.id.facebook:
				AppUtils.openFacebook(context);
				break;
			case R.id.theme_downLoadBtn:
				// 是否有默认输入法的设置
				if (!InputMethodUtils.checkDefaultInputMethod(context)) {
					// Without a network the user gets a toast and the dialog closes without
					// running onDownload.
					if (!NetworkUtil.isNetworkAvailable()) {	// 当前无网络
						ToastUtil.show(this.context, R.string.network_disable_tips);
						dismiss();
					} else {
						// onDownload runs before the dialog is dismissed.
						this.onDownload.run();
						dismiss();
					}
				}
				break;
			default:
				break;
		}
	}
}
