/*
 * Shows SettingOneActivity's shared progressDialog with the given progress. On first use it
 * creates the dialog from the stored version name and update text, with DismissDownloadRunnable as
 * its cancel action. Nothing happens once the activity is finishing.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;

final class ShowDownloadProgressRunnable
implements Runnable
{
final SettingOneActivity activity;
final int startId;
final int endId;

ShowDownloadProgressRunnable(SettingOneActivity settingoneactivity, int i, int l)
{
    super();
    activity = settingoneactivity;
    startId = i;
    endId = l;
}

@Override
public final void run()
{
    // A dialog shown on a finishing activity can fail with a window token error, so the run is
    // dropped instead.
    if(activity == null || activity.isFinishing())
    {
        return;
    }
    if(activity.progressDialog == null)
    {
        activity.progressDialog = new DownloadDialog(activity);
        AppPrefs obj = AppPrefs.getInstance();
        String s = obj.getStringResPref(R.string.pref_apk_version_name, null);
        obj = AppPrefs.getInstance();
        String s1 = obj.getStringResPref(R.string.pref_apk_update_conetent, null);
        activity.progressDialog.setVersionName(s);
        activity.progressDialog.setUpdateContent(s1);
        // Unlike ApkDownloadCallback, cancelling here removes the downloadManager entry instead of
        // cancelling UpdateManager's callback.
        activity.progressDialog.onCancel = new DismissDownloadRunnable(this);
        activity.progressDialog.show();
    } else
    if(!activity.progressDialog.isShowing())
    {
        activity.progressDialog.show();
    }
    // Progress is set on every run, including the run that just created the dialog.
    activity.progressDialog.setProgress(startId, endId);
}
}
