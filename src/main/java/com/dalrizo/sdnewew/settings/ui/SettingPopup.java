/*
 * Wraps a FeedbackDialogView for the FunnyIME keyboard in a PopupWindow that matches its parent in
 * both directions, and keeps the view it was created for in anchorView. The constructor builds the
 * content and registers DialogDismissListener, and dismissPopup closes the window. The empty
 * BitmapDrawable background is set alongside setOutsideTouchable(true), because on older platform
 * versions a window without a background does not dismiss on outside touches.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.settings.AppPrefs;

public final class SettingPopup {

	private AppPrefs settings;
	private FunnyIME ime ;
	private BitmapDrawable backgroundDrawable = new BitmapDrawable();
	private FeedbackDialogView contentView;
	public View anchorView ;
	public PopupWindow popupWindow;
	InputState library;
	public SettingPopup(FunnyIME _ime,View v) {
		ime = _ime;
		settings = AppPrefs.getInstance();
		library = HitapApp.getInstance().inputState;
		anchorView = v;
		contentView = new FeedbackDialogView(this, _ime);
		popupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(backgroundDrawable);
		popupWindow.setOutsideTouchable(true);		
		popupWindow.setOnDismissListener(new DialogDismissListener(this));
	}
	

    public final void dismissPopup() {
    	// The isShowing check skips dismiss for a window that was never shown or is already
    	// closed.
    	if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
