/*
 * Opens this app's language settings screen through an implicit action and passes the language
 * abbreviation in the downloadlexicon extra.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;

import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

final class LexiconDownloadRunnable
implements Runnable
{
final SettingPredictiveActivity activity;
final LanBean lanBean;

LexiconDownloadRunnable(SettingPredictiveActivity settingpredictiveactivity, LanBean lanbean)
{
    super();
    activity = settingpredictiveactivity;
    lanBean = lanbean;
}

@Override
public final void run()
{
    Intent intent = new Intent("com.dalrizo.sdnewew.action.SettingLan");
    // setPackage stops the implicit intent from resolving to another app's activity that declares
    // the same action.
    intent.setPackage(activity.getPackageName());
    intent.putExtra("downloadlexicon", lanBean.abbreviation);
    activity.startActivity(intent);
}
}
