/*
 * Shows a dialog with a version name, update notes, a download progress bar and a cancel button,
 * and touching outside it does not close it. The constructor builds the whole view tree, onCreate
 * then stretches the window to fill the screen, and the caller feeds in text and progress through
 * the setters. The cancel button does nothing by itself. It only runs the onCancel callback that
 * the caller has stored in the package-private field.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;

public final class DownloadDialog extends Dialog implements View.OnClickListener {
	private int dialogWidth;

	private TextView versionText;
	private TextView contentText;
	private ProgressBar progressBar;
	private Button cancelButton;
	private Context context;
	/**
	 * Callback run when the cancel button is tapped. Code in this package sets it, and while it is
	 * null a tap does nothing.
	 */
	Runnable onCancel;

	public DownloadDialog(Context context) {
		super(context, R.style.CommonAlertDialog);
		// The width is the screen-scaled size of 900 units. It is applied to the inner content
		// view below, not to the window.
		this.dialogWidth = ScreenScale.getInstance(context).scaleWidth(900);
		this.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View check_view = inflater.inflate(R.layout.download_dialog, null);

		View layout = check_view.findViewById(R.id.dialog_content);
		layout.getLayoutParams().width = dialogWidth;
		this.versionText = (TextView)check_view.findViewById(R.id.version_name);
		this.contentText = (TextView)check_view.findViewById(R.id.update_content);
		this.progressBar = (ProgressBar)check_view.findViewById(R.id.download_progress);
		this.cancelButton = (Button)check_view.findViewById(R.id.download_cancel);
		this.cancelButton.setOnClickListener(this);
		this.context = context;
		this.setContentView(check_view);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// -1 is MATCH_PARENT, so the window fills the screen in both directions while the content
		// keeps its scaled width.
		lp.width = -1;
		lp.height = -1;
		window.setAttributes(lp);
	}

	public final void setUpdateContent(String content) {
		// Null or empty content leaves the text the layout already shows.
		if (!TextUtils.isEmpty(content)) {
			contentText.setText(content);
		}
	}

	public final void setVersionName(String versionName) {
		if (!TextUtils.isEmpty(versionName)) {
			versionText.setText(context.getString(R.string.version_name, versionName));
		}
	}

	@Override
	public final void onClick(View v) {
		if (onCancel != null) {
			onCancel.run();
		}
	}

	public final void setProgress(int maxProgress, int currProgress) {
		// Max is set before progress, so the new value is checked against the new max. For
		// example, setProgress(200, 150) shows three quarters.
		this.progressBar.setMax(maxProgress);
		this.progressBar.setProgress(currProgress);
	}
}
