/*
 * Owns the full-screen PopupWindow that hosts ForecastingDialogView, along with the shared
 * references that view and its listener read: the ime, the anchor view and any download prompt
 * created later. The popup is built in the constructor and shown elsewhere. dismiss only hides it,
 * so the same holder can be shown again.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.settings.ui.widget.CommonPopup;

/**
 * 联想弹窗Holder
 */
public class ForecastingPopupHolder {
	private static final String TAG = ForecastingPopupHolder.class.getSimpleName();
	public PopupWindow popup;
	private ForecastingDialogView content;
	public View anchorView;
	public FunnyIME ime;
	public InputState appState;
	public float offset = ScreenScale.getInstance().scaleWidth(5) * KeyboardSizeState.getRatio();

	/**
	 * The latest lexicon-download prompt, set by ForecastingItemListener. It stays null until a
	 * prompt is needed.
	 */
	public CommonPopup forecastingDialog;

	public ForecastingPopupHolder(FunnyIME ime, View anchor) {
		this.ime = ime;
		this.anchorView = anchor;
		appState = HitapApp.getInstance().inputState;
		// ime and anchorView must already be set here, because the dialog view reads owner.ime
		// while it is being built.
		content = new ForecastingDialogView(this, ime);
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setAnimationStyle(R.style.PopupAnimation);
	}

	public final boolean isShowing() {
		if (popup != null) {
			return popup.isShowing();
		}
		return false;
	}

	public final void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	public final void dismissForecasting() {
		// Does nothing when no prompt was ever created or the prompt is already hidden.
		if (forecastingDialog != null && forecastingDialog.isShowing()) {
			forecastingDialog.dismiss();
		}
	}

}
