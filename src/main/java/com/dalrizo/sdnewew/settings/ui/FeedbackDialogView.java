/*
 * Builds the rate-the-app panel shown inside a SettingPopup, sized from the keyboard view's height
 * so it fits the keyboard area. Both buttons finish by asking the owning SettingPopup to dismiss.
 * Only the comment button first sets the library's commentTipDisabled flag and opens the store
 * page for this app's package name.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.util2.AppUtils;

final class FeedbackDialogView extends RelativeLayout implements View.OnClickListener {
	final SettingPopup owner;
	private FunnyIME ime;

	public FeedbackDialogView(SettingPopup controller, Context context) {
		super(context);
		this.owner = controller;
		// The context must be the FunnyIME itself. Any other context makes this cast throw
		// ClassCastException.
		ime = (FunnyIME)context;

		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.alert_feedback_dialog2, this);
		View dialog_content = layout.findViewById(R.id.dialog_content);
		// Read once at construction. If the keyboard view has not been laid out yet, this is 0 and
		// every height derived below is 0 too.
		int height = ime.getKeyboardView().getHeight();
		dialog_content.getLayoutParams().height = height;

		Button later = (Button)layout.findViewById(R.id.bt_later);
		Button comment = (Button)layout.findViewById(R.id.bt_comment);
		later.setOnClickListener(this);
		comment.setOnClickListener(this);

		// Each button gets 20% of the keyboard height, rounded to the nearest pixel. A 600px
		// keyboard gives 120.5, which is cast down to 120.
		int commentHeight = (int)((float)height * 0.2f + 0.5f);
		later.getLayoutParams().height = commentHeight;
		comment.getLayoutParams().height = commentHeight;

		View scrollView = layout.findViewById(R.id.sv);
		// The scroll area gets 34% of the keyboard height, rounded the same way. A 600px keyboard
		// gives 204.5, which becomes 204.
		scrollView.getLayoutParams().height = (int)((float)height * 0.34f + 0.5);

	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_later://稍后评价
				owner.dismissPopup();
				break;
			case R.id.bt_comment://去评分
				// The flag is set before openGooglePlay runs, so it is already recorded when the
				// store is opened.
				owner.library.commentTipDisabled.set(true);
				AppUtils.openGooglePlay(ime, ime.getPackageName());
				owner.dismissPopup();
				break;
			default:
				break;
		}
	}

}
