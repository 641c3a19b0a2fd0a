/*
 * Shows a small popup that puts a stored string into the focused editor when it is tapped. The
 * constructor builds the popup view, sizes the window from the keyboard height and the screen
 * width, and prepares a grow-and-fade animation. A tap on the view is handled by onClick. onClick
 * sends the current text field through the input connection and then closes the window with
 * dismissPopup.
 */
package com.dalrizo.sdnewew.keyboard.textedit;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;

import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.ui.candidate.CandidateViewContainer;
import com.dalrizo.sdnewew.util2.NavigationBarUtils;

public class CopyPopup implements
		android.view.View.OnClickListener {

	private static final String TAG = CopyPopup.class.getSimpleName();
	public int screenWidth;
	public PopupWindow popup;
	public AnimationSet animationSet;
	public CandidateViewContainer listener;
	public CopyPopupView popupView;
    public int popupHeight;
    public int popupWidth;
	private FunnyIME ime;

    public String text;

	public CopyPopup(FunnyIME ime, final CandidateViewContainer listener) {
		this.listener = listener;
		this.ime = ime;
		popupView = new CopyPopupView(this, ime);
		popupView.setOnClickListener(this);

		// For example, a scaled keyboard height of 600 px gives 600 * 0.75 + 0.5 = 450.5, which is
		// cast down to 450 px.
		float ratio = 3 / 4.0f;// 键盘高度的3/4作为弹出窗口的高度
		int keyboardHeight = ime.getKeyboardView().getKeyboard().keyboardHeight;
		popupHeight = (int) (NavigationBarUtils.scaleDimension(keyboardHeight)
				* ratio + 0.5f);

		screenWidth = ime.getResources().getDisplayMetrics().widthPixels;
		// screenWidth / 3 is integer division, so it truncates before the float conversion: 1080
		// px gives 360, and 1000 px gives 333.
		float pWidth = screenWidth / 3;// 屏幕宽度的1/3作为弹出窗口的宽度
		popupWidth = (int) (pWidth + 0.5f);

		popup = new PopupWindow(popupView, popupWidth, popupHeight);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(false);

		float from = 0.5f;
		// The pivot is at (1, 1) relative to the view itself, so the view grows from half size
		// toward its bottom-right corner.
		ScaleAnimation animation = new ScaleAnimation(from, 1.f, from, 1.f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				1f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1);

		// Passing false lets each child keep its own interpolator; the 500 ms duration set on the
		// whole set applies to both children.
		animationSet = new AnimationSet(false);
		animationSet.addAnimation(animation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(500);
	}

    @Override
    public void onClick(View view) {
        InputConnection inputConnection = ime.getCurrentInputConnection();
        // The input connection is null when no editor is bound; in that case nothing is committed
        // and the popup stays open.
        if ( inputConnection != null ) {
            // A newCursorPosition of 1 places the caret just after the inserted text.
            inputConnection.commitText(text, 1);
            dismissPopup();
        }
    }

    public final void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

}
