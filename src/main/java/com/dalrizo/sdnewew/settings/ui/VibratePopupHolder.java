/*
 * Owns the full-screen PopupWindow that hosts VibrateDialogView, along with the references that
 * view and VibrateVolumeListener reach through it: the ime, the shared InputState, the SoundPlayer
 * and the preferences. dismiss releases all of these, so a holder is used only once. After
 * dismiss, isShowing returns false, dismiss does nothing, and showing the panel again needs a new
 * holder.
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
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.settings.AppPrefs;

/**
 * 震动调节弹窗Holder
 */
public class VibratePopupHolder {
	private static final String TAG = VibratePopupHolder.class.getSimpleName();
	public PopupWindow popup;
	public View anchorView;
	SoundPlayer themeSound;
	public InputState appState;
	private VibrateDialogView dialogView;
	AppPrefs settings;
	public FunnyIME ime;
	public float scale = ScreenScale.getInstance().scaleWidth(5) * KeyboardSizeState.getRatio();

	public VibratePopupHolder(FunnyIME ime, View anchor) {
		this.anchorView = anchor;
		this.ime = ime;
		appState = HitapApp.getInstance().inputState;

		themeSound = SoundPlayer.getInstance();
		settings = AppPrefs.getInstance();

		// The dialog view reads ime and appState while it is built, so both are set above this
		// line.
		dialogView = new VibrateDialogView(this, ime);
		popup = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
			// The content view is detached and every reference is cleared so the view tree and the
			// player can be released once the popup closes.
			popup.setContentView(null);
			popup = null;
			appState = null;
			dialogView = null;
			anchorView = null;
			themeSound = null;
			settings = null;
		}
	}

}
