/*
 * Handles taps on the downloadable-languages list. It starts the tapped language's download,
 * requests its update, refreshes with a re-sort and scrolls back to the top.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;

final class LanItemClickListener implements AdapterView.OnItemClickListener
{
  final SettingLanActivity activity;

  LanItemClickListener(SettingLanActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (InputMethodUtils.checkDefaultInputMethod(activity.context))
      return;
    // Taps on the footer row are ignored.
    if (paramView == activity.footerView)
      return;
    // List positions run one ahead of adapter indices: position 3 reads adapter item 2, and
    // position 0 gives -1 and is skipped.
    int i = paramInt - 1;
    if ((i >= 0) && (activity.downloadListAdapter.getCount() > 0))
    {
      LanBean localLanBean = activity.downloadListAdapter.getLan(i);
      activity.startDownload(localLanBean);
      DataManager.requestLanguageUpdate(localLanBean);
      activity.exec(true);
      activity.downloadListView.setSelection(0);
    }
  }
}
