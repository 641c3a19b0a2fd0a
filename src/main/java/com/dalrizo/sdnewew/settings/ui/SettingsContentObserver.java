/*
 * Forwards each content change notification to onSettingsContentChanged. The null handler passed
 * to super means onChange runs on the thread that delivers the notification.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.database.ContentObserver;

final class SettingsContentObserver
extends ContentObserver
{
final SettingOneActivity activity;

public SettingsContentObserver(SettingOneActivity settingoneactivity)
{
	super(null);
    activity = settingoneactivity;
}

@Override
public final void onChange(boolean flag)
{
    activity.onSettingsContentChanged();
}
}
