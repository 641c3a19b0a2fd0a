package com.dalrizo.sdnewew.settings.ui;

/**
 * Callback for the OK button of the contacts-cleared message. Running it changes nothing.
 */
final class MailListClearDoneRunnable implements Runnable
{
  final MailListClearRunnable parent;

  MailListClearDoneRunnable(MailListClearRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
  }
}
