/*
 * Toggles word prediction for the tapped language row in SettingPredictiveActivity. The preference
 * key is built from the pref_forecasting_lan format and the language abbreviation, and it defaults
 * to true. Turning prediction on for a language without a lexicon library, unless the bean is
 * isSelfNoLexicon, prompts a lexicon download instead of flipping the value.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.engine.IMECoreInterface;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

final class LanguageItemClickListener
implements android.widget.AdapterView.OnItemClickListener
{
final SettingPredictiveActivity activity;

LanguageItemClickListener(SettingPredictiveActivity settingpredictiveactivity)
{
    super();
    activity = settingpredictiveactivity;
}

@Override
public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
{
    LanBean lanbean = activity.lanBeans.get(i);
    boolean flag = IMECoreInterface.hasLanguageLib(lanbean.abbreviation);
    String s = activity.getString(R.string.pref_forecasting_lan, new Object[] {
        lanbean.abbreviation
    });
    AppPrefs appprefs = AppPrefs.getInstance();
    boolean flag1 = appprefs.getBooleanPref(s, true);
    // Enabling prediction for a language without a lexicon offers the lexicon download instead
    if(!flag1 && !flag && !lanbean.isSelfNoLexicon)
    {
        activity.promptLexiconDownload(lanbean);
    } else
    {
        appprefs = AppPrefs.getInstance();
        // Reached when turning prediction off, or on for a language that has its library or is
        // isSelfNoLexicon. The inverted value is written and the list refreshed so the row shows
        // the new state.
        appprefs.putBoolean(s, !flag1, true);
        activity.adapter.notifyDataSetChanged();
    }
}
}
