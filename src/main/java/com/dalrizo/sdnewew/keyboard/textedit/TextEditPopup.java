package com.dalrizo.sdnewew.keyboard.textedit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.util.ArrayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The text edit popup window control.
 */
public class TextEditPopup {

	private static final String TAG = TextEditPopup.class.getSimpleName();

	/**
	 * The anchor view.
	 */
    public View anchor;
	/**
	 * The content view.
	 */
    public TextEditView content;
	/**
	 * The popup window.
	 */
    public PopupWindow popup;
    public float padding = ScreenScale.getInstance().scaleWidth(5) * KeyboardSizeState.getRatio();
    public FunnyIME ime;

    public InputState config;

	/**
	 * Create popup object.
	 */
	public TextEditPopup(FunnyIME ime, View anchor) {
		this.anchor = anchor;
		content = new TextEditView(this, ime);
		this.ime = ime;
        config = HitapApp.getInstance().inputState;
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setAnimationStyle(R.style.PopupAnimation);
	}


	/**
	 * Check the popup window is showing or not.
	 *
	 * @return True if the popup window is showing, otherwise false.
	 */
	public final boolean isPopupShowing() {
		// Returns false if the popup window was never created.
		return popup != null ? popup.isShowing() : false;
	}

	/**
	 * Any ArrayUtil event posted while this object is registered turns select mode off. It runs on
	 * the posting thread.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onFocusChangeEvent(ArrayUtil event) {
        if (content != null) {
            content.setSelectMode(false);
        }
    }

	/**
	 * Hide dismiss the popup window.
	 */
	public final void hidePopup() {
        // Unregistering happens only while the popup is showing, so hiding an already hidden popup
        // does nothing.
        if (popup != null && popup.isShowing()) {
            EventBus.getDefault().unregister(this);
            if (content != null) {
                // The flag and the shared state are reset directly, not through setSelectMode. No
                // refresh or shift key state is sent to the editor.
                content.selectMode = false;
                content.popup.config.textEditSelectMode.set(false);
            }
            popup.dismiss();
        }
	}

}
