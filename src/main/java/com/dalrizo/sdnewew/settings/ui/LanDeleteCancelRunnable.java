package com.dalrizo.sdnewew.settings.ui;

/**
 * Action for the delete dialog's cancel choice. Running it changes nothing.
 */
final class LanDeleteCancelRunnable implements Runnable
{
  final LanItemLongClickListener parent;

  LanDeleteCancelRunnable(LanItemLongClickListener parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
  }
}
