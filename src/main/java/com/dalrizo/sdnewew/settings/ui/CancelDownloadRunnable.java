/*
 * Runs when the user cancels the download dialog. It cancels UpdateManager's download callback if
 * one is set, and then dismisses the activity's progress dialog in either case.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.update.UpdateManager;

final class CancelDownloadRunnable
implements Runnable
{
final ApkDownloadCallback callback;

CancelDownloadRunnable(ApkDownloadCallback apkdownloadcallback)
{
    super();
    callback = apkdownloadcallback;
}

@Override
public final void run()
{
    UpdateManager updatemanager = UpdateManager.getInstance();
    if(updatemanager.downloadCallback != null)
    {
        updatemanager.downloadCallback.cancel();
    }
    callback.activity.progressDialog.dismiss();
}
}
