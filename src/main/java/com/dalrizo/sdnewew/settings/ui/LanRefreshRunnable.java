/*
 * Refreshes the language lists on the UI thread. It notifies the selected adapter. When resortList
 * is set, it re-sorts the downloadable list with the shared comparator, creating the comparator on
 * first use, and then notifies that adapter.
 */
package com.dalrizo.sdnewew.settings.ui;

import java.util.Collections;

final class LanRefreshRunnable implements Runnable
{
  final SettingLanActivity activity;
  final boolean notifyAdapter;
  final boolean resortList;

  LanRefreshRunnable(SettingLanActivity activity, boolean resortList)
  {
    this.activity = activity;
    // notifyAdapter is fixed to true, so the first step runs whenever the selected adapter exists.
    this.notifyAdapter = true;
    this.resortList = resortList;
  }

  @Override
  public final void run()
  {
    if ((this.notifyAdapter) && (activity.selectedListAdapter != null))
      activity.selectedListAdapter.notifyDataSetChanged();
    if ((this.resortList) && (activity.downloadListAdapter != null) && (activity.downloadableLans != null))
    {
      if (activity.sortComparator == null)
        activity.sortComparator = new LanComparator(activity);
      Collections.sort(activity.downloadableLans, activity.sortComparator);
      activity.downloadListAdapter.notifyDataSetChanged();
    }
  }
}
