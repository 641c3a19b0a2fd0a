/*
 * Activity showing the choose-input-method tip layout at a scaled width. Its confirm button gets a
 * TipsCloseListener bound to this activity, and back presses are ignored.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;

public class ChooseInputMethodTips extends Activity{
	
	/**
	 * Static, so the scaled width is computed once per process, when the class loads.
	 */
	private static final int dialogWidth = ScreenScale.getInstance().scaleWidth(900);
	
	private LinearLayout tipsLayout;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_inputmethod_tips);

        tipsLayout = (LinearLayout) findViewById(R.id.choose_tips_ly);
        tipsLayout.getLayoutParams().width = dialogWidth;
        View btn = findViewById(R.id.confirm);
        btn.setOnClickListener(new TipsCloseListener(this));
	}

    @Override
    public void onBackPressed() {
        // do nothing
    }
}
