/*
 * Refreshes the adapters after onFailure has loaded the downloadable list from cached JSON.
 */
package com.dalrizo.sdnewew.settings.ui;

final class LanShowListRunnable implements Runnable
{
  final LanLoadCallback parent;

  LanShowListRunnable(LanLoadCallback parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    parent.activity.refreshAdapters();
  }
}
