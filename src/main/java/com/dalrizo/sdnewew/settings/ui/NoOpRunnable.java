package com.dalrizo.sdnewew.settings.ui;

/**
 * Gives "import later" a non-null action, so its button still gets a click listener.
 */
final class NoOpRunnable
implements Runnable
{
final MailListImportTipRunnable tipRunnable;

NoOpRunnable(MailListImportTipRunnable maillistimporttiprunnable)
{
    super();
    tipRunnable = maillistimporttiprunnable;
}

@Override
public final void run()
{
    // "Import later": nothing to do besides closing the dialog
}
}
