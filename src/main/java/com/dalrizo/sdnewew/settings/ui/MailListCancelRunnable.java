package com.dalrizo.sdnewew.settings.ui;

/**
 * Callback for the clear-contacts dialog's cancel button. Running it changes nothing.
 */
final class MailListCancelRunnable implements Runnable
{
  final MailListClickListener parent;

  MailListCancelRunnable(MailListClickListener parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
  }
}
