/*
 * Keyboard settings screen with three rows, built from parallel resource arrays: voice input, the
 * fast emoji input toggle and the key popup toggle. Row 0 opens the voice settings through its
 * action limited to this package; rows 1 and 2 write the inverted state to InputState and refresh
 * the list.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.adapter.FunctionAdapter;
import com.dalrizo.sdnewew.settings.ui.bean.FunctionBean;

import java.util.ArrayList;
import java.util.List;

public class SettingKeyboardActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView titleView;
	private ListView listView;

	private List<FunctionBean> items;
	private FunctionAdapter adapter;

	/**
	 * Fixed row count; nameResIds, descpResIds and selectedStates must each hold at least this
	 * many entries.
	 */
	private final int itemCount = 3;

	private int[] nameResIds = {

			R.string.setting_name_voice, R.string.emoji_fast_input,
			R.string.setting_key_popup };

	/**
	 * The key popup row uses R.string.empty as its description.
	 */
	private int[] descpResIds = { R.string.setting_descp_voice,
			R.string.keyboard_fast_input_emoji, R.string.empty, };

	/**
	 * Snapshot of InputState taken when the activity object is built; row 0 is always shown as
	 * selected.
	 */
	private boolean[] selectedStates = {
			true,
			HitapApp.getInstance().inputState.fastInput.get(),
			HitapApp.getInstance().inputState.keyPopup.get() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_function);

		RelativeLayout headView = (RelativeLayout) this
				.findViewById(R.id.headview);

		titleView = (TextView) headView.findViewById(R.id.title);
		titleView.setText(R.string.setting_keyboard);

		RelativeLayout backLayout = (RelativeLayout) headView
				.findViewById(R.id.setting_title_back_ll);
		backLayout.setOnClickListener(new KeyboardFinishListener(this));

		listView = (ListView) this.findViewById(R.id.listview);
		items = new ArrayList<FunctionBean>();

		FunctionBean bean = null;
		for (int i = 0; i < itemCount; i++) {
			bean = new FunctionBean();
			bean.nameResId = nameResIds[i];
			bean.descpResId = descpResIds[i];
			bean.isSelected = selectedStates[i];
			items.add(i, bean);
		}

		adapter = new FunctionAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
		if (items == null || items.size() <= 0) {
			return;
		}
	
		boolean selectedFlag = items.get(position).isSelected;

		// Rows other than 0 are flipped before the switch, while selectedFlag keeps the old value,
		// so each store still receives the new state. Row 0 always stays true.
		items.get(position).isSelected = position == 0 || !selectedFlag;
	
		switch (position) {
	
		case 0:
			// setPackage limits resolution of this action to activities in this package.
			Intent intent2 = new Intent("com.dalrizo.sdnewew.action.SettingVoice");
			intent2.setPackage(this.getPackageName());
			startActivity(intent2);
			break;
		case 1:
			HitapApp.getInstance().inputState.fastInput.set(!selectedFlag);
			break;
		case 2:
			HitapApp.getInstance().inputState.keyPopup.set(!selectedFlag);
			break;
		default:
			break;
		}
	
		adapter.notifyDataSetChanged();
	}
}
