/*
 * Action of the tip dialog's import-immediately button. It starts MailListImportActivityDialog
 * with an explicit intent from the activity that showed the tip.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;

final class StartMailListImportRunnable
implements Runnable
{
final MailListImportTipRunnable tipRunnable;

StartMailListImportRunnable(MailListImportTipRunnable maillistimporttiprunnable)
{
    super();
    tipRunnable = maillistimporttiprunnable;
}

@Override
public final void run()
{
    Intent intent = new Intent();
    intent.setClass(tipRunnable.activity, MailListImportActivityDialog.class);
    tipRunnable.activity.startActivity(intent);
}
}
