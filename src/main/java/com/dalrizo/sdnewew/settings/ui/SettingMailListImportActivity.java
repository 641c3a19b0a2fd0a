/*
 * Settings screen with a title, a back control handled by MailListFinishListener, and import and
 * clear entries that share one click listener holding the activity.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;

/**
 * 邮件列表导入设置页面
 * 
 */
public class SettingMailListImportActivity extends BaseActivity {

	private TextView titleView;// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_mail_list_import);
		
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.headview);
		titleView = (TextView) headView.findViewById(R.id.title);
		titleView.setText(R.string.setting_name_mail_list);
		
		RelativeLayout backLayout = (RelativeLayout) headView.findViewById(R.id.setting_title_back_ll);
		backLayout.setOnClickListener(new MailListFinishListener(this));

		// Field initializers run before onCreate, so clickListener is already set when these two
		// calls use it.
		findViewById(R.id.mail_list_import).setOnClickListener(clickListener);
		findViewById(R.id.mail_list_clear).setOnClickListener(clickListener);
	}

	// 点击监听
	private View.OnClickListener clickListener = new MailListClickListener(this);

}
