/*
 * Lists seven input features, each with a description and an on/off state, and toggles them on
 * tap. Rows come from three parallel arrays indexed by row position, and each row writes to either
 * AppPrefs or the app's InputState; row 0 instead opens the predictive-text settings. The adapter
 * is built over the FunctionBean list, so a tap updates the store, flips that row's isSelected
 * flag and refreshes the list.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.adapter.FunctionAdapter;
import com.dalrizo.sdnewew.settings.ui.bean.FunctionBean;

import java.util.ArrayList;
import java.util.List;

public class SettingFunctionActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private TextView titleView;
    private ListView listView;

    private List<FunctionBean> items;
    private FunctionAdapter adapter;

    /**
     * The shared InputState from HitapApp, backing rows 2, 3 and 6.
     */
    private InputState appSettings;

    /**
     * nameResIds, descpResIds and selectedStates are parallel: index i of each describes row i,
     * and the switch in onItemClick uses the same order.
     */
    private int[] nameResIds = { R.string.setting_function_name_relevance,
            R.string.setting_function_name_correct,
            R.string.setting_function_name_highlight,
            R.string.setting_function_name_auto_upper_sentence_initial,
            R.string.setting_function_name_auto_space,
            R.string.setting_function_name_shortcut,
            R.string.setting_function_name_auto_symbol_pair };

    private int[] descpResIds = { R.string.setting_function_descp_relevance,
            R.string.setting_function_descp_correct,
            R.string.setting_function_descp_highlight,
            R.string.setting_function_descp_auto_upper_sentence_initial,
            R.string.setting_function_descp_auto_space,
            R.string.setting_function_descp_shortcut,
            R.string.setting_function_descp_auto_symbol_pair };

    /**
     * Read once when the activity object is built, so the list reflects the stored states at that
     * moment. Row 0 is fixed at true because tapping it only opens another screen.
     */
    private boolean[] selectedStates = {
            true,
            AppPrefs.getInstance().isCapacityError(),
            HitapApp.getInstance().inputState.highlight.get(),
            HitapApp.getInstance().inputState.autoCapitalize.get(),
            AppPrefs.getInstance().isAutoSpace() ,
            AppPrefs.getInstance().isFPoint(),
            HitapApp.getInstance().inputState.autoSymbolPair.get()};

    private int itemCount;

    public SettingFunctionActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_function);

        appSettings = HitapApp.getInstance().inputState;

        // The row count comes from the names array, so the other two arrays must be at least as
        // long.
        itemCount = nameResIds.length;

        RelativeLayout headView = (RelativeLayout) this
                .findViewById(R.id.headview);

        titleView = (TextView) headView.findViewById(R.id.title);
        titleView.setText(R.string.setting_name_function);

        RelativeLayout backLayout = (RelativeLayout) headView
                .findViewById(R.id.setting_title_back_ll);
        backLayout.setOnClickListener(new FunctionFinishListener(this));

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

        // The old state is read first and the store receives its inverse. For example, tapping row
        // 4 while it shows true calls setAutoSpace(false); the row then becomes false and the list
        // redraws.
        boolean selectedFlag = items.get(position).isSelected;

        switch (position) {
        case 0:
        	Intent intent = new Intent(this, SettingPredictiveActivity.class);
        	intent.setPackage(this.getPackageName());
        	startActivity(intent);
        	// Returns before the flip below, so row 0 stays selected.
        	return;
        case 1:
            AppPrefs.getInstance().setCapacityError(!selectedFlag);
            break;
        case 2:
            appSettings.highlight.set(!selectedFlag);
            break;
        case 3:
            appSettings.autoCapitalize.set(!selectedFlag);
            break;
        case 4:
            AppPrefs.getInstance().setAutoSpace(!selectedFlag);
            break;
        case 5:
            AppPrefs.getInstance().setFPoint(!selectedFlag);
            break;
        case 6:
            appSettings.autoSymbolPair.set(!selectedFlag);
            break;
        // Positions beyond 6 change no store but still flip their row.
        default:
            break;
        }
        
        items.get(position).isSelected = !selectedFlag;
        adapter.notifyDataSetChanged();
    }
}
