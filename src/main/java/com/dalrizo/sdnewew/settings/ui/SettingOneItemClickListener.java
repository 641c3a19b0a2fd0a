/*
 * Routes taps on SettingOneActivity's list by each item's name resource. The update item acts on
 * prefs stored by the last update check. With a new version, status 1 downloads pref_apk_url to
 * update.apk and keeps the id in downloadId, and status 2 calls AppUtils.openGooglePlay. Without a
 * new version, a no-update toast is shown. The comment, follow and feedback items go to AppUtils
 * helpers, and any other item goes to onSettingItemClick with its position.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.update.UpdateManager;
import com.dalrizo.sdnewew.util2.AppUtils;

final class SettingOneItemClickListener
implements AdapterView.OnItemClickListener
{
final SettingOneActivity activity;
@Override
public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
{
    // Matching on nameResId rather than on the position keeps the routing right however the list
    // is ordered.
    int nameResId = activity.adapter.getSetting(i).nameResId;
    if(nameResId == R.string.setting_name_update)
    {
        AppPrefs appprefs = AppPrefs.getInstance();
        String s;
        if(appprefs.getBooleanResPref(R.string.pref_has_new_version, false))
        {
            appprefs = AppPrefs.getInstance();
            // Status 0, which is the default, and any value other than 1 or 2 do nothing even when
            // a new version is flagged.
            int status = appprefs.getIntResPref(R.string.pref_apk_status, 0);
            if(status == 1)
            {
                appprefs = AppPrefs.getInstance();
                s = appprefs.getStringResPref(R.string.pref_apk_url, null);
                // Without a stored URL, the download is skipped with no message.
                if(s != null)
                    activity.downloadId = UpdateManager.getInstance().downloadFile(activity, s, "update.apk", activity.downloadCallback);
            } else
            if(status == 2)
            {
                AppUtils.openGooglePlay(activity.getApplicationContext(), activity.getPackageName());
            }
        } else
        {
            ToastUtil.show(activity.getApplicationContext(), activity.getString(R.string.setting_update_no));
        }
    } else
    if(nameResId == R.string.setting_name_comment)
    {
        AppUtils.openGooglePlay(activity.activityContext, activity.getPackageName());
    } else
    if(nameResId == R.string.setting_name_follow_fb)
    {
        AppUtils.openFacebook(activity.activityContext);
    } else
    if(nameResId == R.string.setting_name_feedback)
    {
        AppUtils.sendFeedbackEmail(activity.activityContext);
    } else
    {
        activity.onSettingItemClick(i);
    }
}

SettingOneItemClickListener(SettingOneActivity settingoneactivity)
{
    super();
    activity = settingoneactivity;
}
}
