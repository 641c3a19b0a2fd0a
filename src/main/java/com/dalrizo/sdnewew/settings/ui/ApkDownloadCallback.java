/*
 * Drives the update-download progress dialog from an xUtils download callback. onStart builds or
 * reshows the activity's shared progressDialog, onLoading passes it the progress counts, and
 * onFailure or onSuccess close it. On success, the update.apk file in the public Downloads folder
 * goes to AppUtils.installApk only when its package name matches this app and its signatures equal
 * the installed ones. The dialog is a field of SettingOneActivity, so ShowDownloadProgressRunnable
 * and CancelDownloadRunnable work on the same object.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.util2.AppUtils;

import java.io.File;
import java.util.Arrays;

final class ApkDownloadCallback
extends com.lidroid.xutils.http.callback.RequestCallBack<File>
{
final SettingOneActivity activity;

ApkDownloadCallback(SettingOneActivity settingoneactivity)
{
    super();
    activity = settingoneactivity;
}

@Override
public final void onStart()
{
    // The dialog is built once per download and then reused. onSuccess clears the field, so the
    // next download builds a fresh dialog from the current prefs.
    if(activity.progressDialog == null)
    {
        activity.progressDialog = new DownloadDialog(activity);
        AppPrefs obj = AppPrefs.getInstance();
        // The version name and update text come from prefs written by UpgradeCheckCallback. Both
        // default to null when no check has stored them.
        String s = obj.getStringResPref(R.string.pref_apk_version_name, null);
        obj = AppPrefs.getInstance();
        String s1 = obj.getStringResPref(R.string.pref_apk_update_conetent, null);
        activity.progressDialog.setVersionName(s);
        activity.progressDialog.setUpdateContent(s1);
        // Cancelling from the dialog runs CancelDownloadRunnable, which cancels UpdateManager's
        // current download callback.
        activity.progressDialog.onCancel = new CancelDownloadRunnable(this);
        activity.progressDialog.show();
    } else
    if(!activity.progressDialog.isShowing())
    {
        activity.progressDialog.show();
    }
}

@Override
public final void onFailure(com.lidroid.xutils.exception.HttpException c1, String s)
{
    ToastUtil.show(activity.activityContext, R.string.download_failure_tips);
    if(activity.progressDialog != null)
    {
        activity.progressDialog.dismiss();
    }
}

@Override
public final void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> h1)
{
    if(activity.progressDialog != null)
    {
        activity.progressDialog.dismiss();
        // Clearing the field makes the next onStart build a new dialog instead of reusing this
        // dismissed one.
        activity.progressDialog = null;
    }
    // The path is rebuilt here rather than read from the response. It matches the update.apk name
    // that SettingOneItemClickListener and UpdateButtonRunnable pass to downloadFile.
    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "update.apk");
    if(!isSignedLikeInstalledApp(file))
    {
        ToastUtil.show(activity.activityContext, R.string.download_failure_tips);
        return;
    }
    AppUtils.installApk(activity.getApplicationContext(), file);
}

private boolean isSignedLikeInstalledApp(File file)
{
    try
    {
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // A file that cannot be parsed, carries no signatures or belongs to another package is
        // rejected before the installed app is queried.
        if(archive == null || archive.signatures == null || archive.signatures.length == 0 || !packageName.equals(archive.packageName))
            return false;
        PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        // Arrays.equals compares the Signature arrays element by element in order, so both the
        // count and the order must match.
        return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
    }
    catch(PackageManager.NameNotFoundException e)
    {
        // A failed lookup of the own package counts as a mismatch, so nothing is installed.
        return false;
    }
}

@Override
public final void onLoading(long l, long l1)
{
    activity.progressDialog.setProgress((int)l, (int)l1);
}
}
