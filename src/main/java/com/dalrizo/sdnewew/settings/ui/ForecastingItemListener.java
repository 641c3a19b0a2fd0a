/*
 * Reacts to a tap on a language row in the prediction panel. If the tap turns prediction off, or
 * turns it on when the engine already has that language's lexicon, the bean is flipped, the new
 * value is stored under the language's key and the list is redrawn. If the tap turns prediction on
 * without a lexicon, the code instead builds a CommonPopup from a SimpleDialogConfig offering
 * cancel or download. It shows that popup over the holder's anchor view and stores it in the
 * holder so dismissForecasting can close it.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.engine.IMECoreInterface;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.adapter.ForecastingSelectListener;
import com.dalrizo.sdnewew.settings.ui.bean.ForecastingBean;
import com.dalrizo.sdnewew.settings.ui.widget.CancelClickListener;
import com.dalrizo.sdnewew.settings.ui.widget.CommonPopup;
import com.dalrizo.sdnewew.settings.ui.widget.ConfirmClickListener;
import com.dalrizo.sdnewew.settings.ui.widget.SimpleDialogConfig;

/**
 * 语言选择监听器
 */
final class ForecastingItemListener implements ForecastingSelectListener {
	final ForecastingDialogView owner;

	ForecastingItemListener(ForecastingDialogView dialog) {
		owner = dialog;
	}

	@Override
	public final void onForecastingSelected(ForecastingBean forecastingBean) {
		// A null bean is ignored.
		if (forecastingBean != null) {//勾选或取消
			String key = owner.owner.ime.getString(R.string.pref_forecasting_lan, forecastingBean.abbreviation);
			boolean currStatus = forecastingBean.isForecasting;//当前联想状态（勾选/取消）
			boolean isExistLib = IMECoreInterface.hasLanguageLib(forecastingBean.abbreviation);
			// Turning prediction off always toggles. Turning it on toggles only if hasLanguageLib
			// returns true; with no lexicon the code falls through to the download prompt and the
			// stored value stays false.
			if (currStatus || isExistLib) {
				AppPrefs.putBoolean(key, !currStatus, true);
				// The bean is changed in place, so notifyDataSetChanged redraws the row without
				// reloading preferences.
				forecastingBean.isForecasting = !currStatus;
				owner.adapter.notifyDataSetChanged();
			} else {//勾选且无词库
				ForecastingPopupHolder popupHolder = owner.owner;
				SimpleDialogConfig builder = new SimpleDialogConfig(owner.owner.ime);
				builder.message = (String)builder.context.getText(R.string.need_lexicon_to_forecasting);
				NoOpRunnable3 cancelRunnable = new NoOpRunnable3(this);
				builder.cancelText = (String)builder.context.getText(R.string.cancel);
				builder.cancelListener = cancelRunnable;
				// Confirm runs a DownloadLexiconRunnable built with the tapped bean, and cancel
				// runs NoOpRunnable3.
				DownloadLexiconRunnable downloadRunnable = new DownloadLexiconRunnable(this, forecastingBean);
				builder.confirmText = (String)builder.context.getText(R.string.download);
				builder.action = downloadRunnable;

				View anchor = owner.owner.anchorView;
				View dialogLayout = ((LayoutInflater)builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.common_dialog, null);
				CommonPopup dialog = new CommonPopup(builder.context, dialogLayout, anchor);
				// The width comes from the config's dialogWidth, because the layout was inflated
				// with no parent.
				dialogLayout.findViewById(R.id.dialog_content).getLayoutParams().width = builder.dialogWidth;
				((TextView)dialogLayout.findViewById(R.id.dialog_title)).setText(builder.title);

				// 无标题时消息居中显示
				TextView messageView = (TextView)dialogLayout.findViewById(R.id.dialog_message);
				LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams)messageView.getLayoutParams();
				if (builder.title == null) {
					messageParams.gravity = Gravity.CENTER_HORIZONTAL;
					messageView.setGravity(Gravity.CENTER_HORIZONTAL);
				} else {
					messageView.setGravity(Gravity.LEFT);
				}
				messageView.setLayoutParams(messageParams);
				messageView.setText(builder.message);

				// Each button is made visible only when its text is set. A button with text but no
				// runnable is shown with no click handler.
				if (builder.cancelText != null) {
					Button cancelButton = (Button)dialogLayout.findViewById(R.id.operate_one);
					cancelButton.setVisibility(View.VISIBLE);
					cancelButton.setText(builder.cancelText);
					if (builder.cancelListener != null) {
						((Button)dialogLayout.findViewById(R.id.operate_one))
								.setOnClickListener(new CancelClickListener(builder, dialog));
					}
				}
				if (builder.confirmText != null) {
					Button confirmButton = (Button)dialogLayout.findViewById(R.id.operate_two);
					confirmButton.setVisibility(View.VISIBLE);
					confirmButton.setText(builder.confirmText);
					if (builder.action != null) {
						((Button)dialogLayout.findViewById(R.id.operate_two))
								.setOnClickListener(new ConfirmClickListener(builder, dialog));
					}
				}

				// 仅在锚点视图已显示且已附加到窗口时弹出
				if (dialog.popup != null && !dialog.isShowing() && dialog.anchorView != null
						&& dialog.anchorView.isShown() && dialog.anchorView.getWindowToken() != null) {
					dialog.popup.showAtLocation(dialog.anchorView, Gravity.NO_GRAVITY, 0, 0);
				}
				// The prompt is stored even when the anchor check above skipped showing it.
				// dismissForecasting checks isShowing before dismissing.
				popupHolder.forecastingDialog = dialog;
			}
		}
	}
}
