/*
 * Refreshes SettingOneActivity's list adapter when run, and skips the refresh while the adapter is
 * still null.
 */
package com.dalrizo.sdnewew.settings.ui;

final class NotifyAdapterRunnable
implements Runnable
{
final SettingOneActivity activity;

NotifyAdapterRunnable(SettingOneActivity settingoneactivity)
{
    super();
    activity = settingoneactivity;
}

@Override
public final void run()
{
    if(activity.adapter != null)
    {
        activity.adapter.notifyDataSetChanged();
    }
}
}
