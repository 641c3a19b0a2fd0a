/*
 * Cancel action for the progress dialog built by ShowDownloadProgressRunnable. It removes the
 * downloadId entry from the activity's downloadManager and then dismisses the dialog.
 */
package com.dalrizo.sdnewew.settings.ui;

final class DismissDownloadRunnable
implements Runnable
{
final ShowDownloadProgressRunnable progressRunnable;

DismissDownloadRunnable(ShowDownloadProgressRunnable showdownloadprogressrunnable)
{
    super();
    progressRunnable = showdownloadprogressrunnable;
}

@Override
public final void run()
{
    progressRunnable.activity.downloadManager.remove(progressRunnable.activity.downloadId);
    progressRunnable.activity.progressDialog.dismiss();
}
}
