/*
 * Refreshes the adapters after onFailure has filled the downloadable list from stored languages.
 */
package com.dalrizo.sdnewew.settings.ui;

final class LanShowListFallbackRunnable implements Runnable
{
  final LanLoadCallback parent;

  LanShowListFallbackRunnable(LanLoadCallback parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    parent.activity.refreshAdapters();
  }
}
