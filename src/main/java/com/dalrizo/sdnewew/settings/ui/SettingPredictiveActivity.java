/*
 * Lists the languages from ThemeDatabase, leaving out those flagged isSelfNoLexicon, and reloads
 * that list on every onStart. It sets the title and a visible tip text, and a back-header listener
 * closes the screen. promptLexiconDownload shows a dialog whose download button runs
 * LexiconDownloadRunnable for the chosen language, while cancel runs a no-op.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class SettingPredictiveActivity extends BaseActivity {

    private ListView listView;

    /**
     * Rebuilt in onStart; the adapter is created with this activity rather than the list itself.
     */
    List<LanBean> lanBeans = new ArrayList<>();

    LanguageAdapter adapter;

    /**
     * The negative button runs NoOpRunnable2, and the positive button runs LexiconDownloadRunnable
     * with the given bean.
     */
    final void promptLexiconDownload(LanBean bean) {
        SettingPredictiveActivity activity = this;
        new AlertDialogBuilder(activity).setMessage(R.string.need_lexicon_to_forecasting)
                .setNegativeButton(R.string.cancel, new NoOpRunnable2(activity))
                .setPositiveButton(R.string.download, new LexiconDownloadRunnable(activity, bean)).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_function);

        RelativeLayout headView = (RelativeLayout) findViewById(R.id.headview);
        ((TextView) headView.findViewById(R.id.title))
                .setText(R.string.setting_function_name_relevance);

        findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_desc))
                .setText(R.string.forecasting_tips);

        ((RelativeLayout) headView.findViewById(R.id.setting_title_back_ll))
                .setOnClickListener(new PredictiveFinishClickListener(this));

        listView = (ListView) findViewById(R.id.listview);
        adapter = new LanguageAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LanguageItemClickListener(this));

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Cleared first so that repeated onStart calls do not add the same languages twice.
        lanBeans.clear();
        List<LanBean> lans = ThemeDatabase.getInstance().getLanguages();
        // A null result from the database leaves the list empty.
        if (lans != null) {
            for (LanBean lan : lans) {
                if (!lan.isSelfNoLexicon) {
                    lanBeans.add(lan);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }
}
