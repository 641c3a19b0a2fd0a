/*
 * Click handler that closes SettingPredictiveActivity with finish(). The clicked view is ignored.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class PredictiveFinishClickListener
implements android.view.View.OnClickListener
{
final SettingPredictiveActivity activity;

PredictiveFinishClickListener(SettingPredictiveActivity settingpredictiveactivity)
{
    super();
    activity = settingpredictiveactivity;
}

@Override
public final void onClick(View view)
{
    activity.finish();
}
}
