/*
 * Writes one bean's download progress into its row on the UI thread. The row's view holder is
 * looked up in the adapter cache by abbreviation.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.settings.ui.adapter.LanAdapter;
import com.dalrizo.sdnewew.settings.ui.adapter.LanViewHolder;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

final class LanProgressRunnable implements Runnable
{
  final LanDownloadListenerImpl parent;
  final LanBean bean;

  LanProgressRunnable(LanDownloadListenerImpl parent, LanBean bean)
  {
    this.parent = parent;
    this.bean = bean;
  }

  @Override
  public final void run()
  {
    if (parent.activity.selectedListAdapter != null)
    {
      LanAdapter adapter = parent.activity.selectedListAdapter;
      LanBean bean = this.bean;
      if (bean != null)
      {
        LanViewHolder holder = adapter.cache.get(bean.abbreviation);
        // The bar is updated only while the holder still shows this abbreviation. A holder with no
        // abbreviation triggers a full adapter refresh, and a holder showing another language is
        // left alone.
        if ((holder != null) && (bean.abbreviation.equals(holder.abbreviation)))
        {
          holder.downloadBar.setMax(bean.max);
          holder.downloadBar.setProgress(bean.progress);
        }
        else if ((holder != null) && (holder.abbreviation == null))
          adapter.notifyDataSetChanged();
      }
    }
  }
}
