/*
 * Theme preview screen that opens the soft keyboard over its title. KeyboardConfig.isFirstLaunch
 * is true between onStart and onPause. Any touch, the button, or the back key finishes the
 * activity with the same pair of transition animations.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalrizo.sdnewew.KeyboardConfig;
import com.dalrizo.sdnewew.R;

public class ThemePreviewActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_theme_preview);
		Button bt = (Button) findViewById(R.id.bt);
		bt.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.theme_pre_title);
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Flag 2 is InputMethodManager.SHOW_FORCED, which asks for the keyboard even though the
		// title is not an editor.
		inputMethodManager.showSoftInput(title, 2);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reset in onPause, so the flag is true only while this screen is started and not yet
		// paused.
		KeyboardConfig.isFirstLaunch = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		KeyboardConfig.isFirstLaunch = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt:
			finish();
			overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
