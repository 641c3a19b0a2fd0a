/*
 * Reacts to language download events, mostly by refreshing the activity with exec(false). Per-bean
 * progress is posted to the UI thread.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.settings.download.LanguageListener;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

final class LanDownloadListenerImpl implements LanguageListener
{
  final SettingLanActivity activity;

  LanDownloadListenerImpl(SettingLanActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onStart()
  {
    activity.exec(false);
  }

  @Override
  public final void onProgress(LanBean paramLanBean)
  {
    if (paramLanBean != null)
      activity.runOnUiThread(new LanProgressRunnable(this, paramLanBean));
  }

  @Override
  public final void onSuccess()
  {
    activity.exec(false);
  }

  @Override
  public final void onError()
  {
    activity.exec(false);
  }

  @Override
  public final void onFailure()
  {
    activity.exec(false);
  }

  @Override
  public final void onCancel(LanBean paramLanBean)
  {
    // A cancelled lexicon download only refreshes. Any other cancel moves the bean from the
    // selected list back to the downloadable list and refreshes with a re-sort.
    if (paramLanBean.getIsLexicon())
    {
      activity.exec(false);
      return;
    }
    activity.selectedLans.remove(paramLanBean);
    activity.downloadableLans.add(paramLanBean);
    activity.exec(true);
  }
}
