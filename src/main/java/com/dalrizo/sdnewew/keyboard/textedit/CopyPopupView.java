/*
 * Content view for CopyPopup: a centered text label on a fixed background, which forwards taps to
 * its owner. The text color is read again from the theme each time the text is set.
 */
package com.dalrizo.sdnewew.keyboard.textedit;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.ui.candidate.ThemeLoader;

/**
 * A customized popupView of CopyPopup
 */
public final class CopyPopupView extends RelativeLayout {

	/** parent CopyPopup. */
	final CopyPopup owner;

	public TextView textView;
	private FunnyIME ime;

	public CopyPopupView(CopyPopup owner, FunnyIME ime) {
		super(ime);
		this.owner = owner;
		this.ime = ime;
		LayoutInflater inflater = LayoutInflater.from(this.ime);
		// Inflating with this as the root attaches the layout to this view, so the label is looked
		// up inside it.
		textView = (TextView) inflater.inflate(R.layout.copy_popup_layout,
				this).findViewById(R.id.copy_tv);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.copy_popup_bg);
	}

	public void setText(String text) {
		textView.setText(text);
        // The color comes from the current theme at every setText call, so a theme change shows on
        // the next call.
        int iconColor = ThemeLoader.getInstance().iconColor;
        textView.setTextColor(iconColor);
	}

    public void setBg(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

}
