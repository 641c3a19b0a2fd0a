/*
 * Tracks the download of one language. onStart sets the bean to state 3 and, if the manager
 * already holds it, saves it and refreshes. onFinish sets state 5 and marks a failure while a
 * newer lexicon or emoji version is still pending. Otherwise it saves the success and refreshes.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.settings.download.LanguageDownloadListener;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.NotificationHelper;

final class LanDownloadCallback
  implements LanguageDownloadListener
{
  final SettingLanActivity activity;
  final LanBean bean;

  LanDownloadCallback(SettingLanActivity activity, LanBean bean)
  {
    this.activity = activity;
    this.bean = bean;
  }

  @Override
  public final void onStart()
  {
    bean.state = 3;
    if (activity.lanManager.hasLanguage(bean))
    {
      activity.lanManager.saveLanguage(bean);
      activity.exec(false);
    }
  }

  @Override
  public final void onFinish(String paramString)
  {
    bean.state = 5;
    if (activity.lanManager.hasLanguage(bean))
      activity.exec(false);
    // Example: lexiconNewVersion 4 against lexiconVersion 3 means the download did not bring the
    // bean up to date, so it is saved as failed and no notification is shown.
    if ((bean.lexiconNewVersion > bean.lexiconVersion) || (bean.emojiNewVersion > bean.emojiVersion))
    {
      bean.downloadFailure = true;
      activity.lanManager.saveLanguage(bean);
      return;
    }
    bean.downloadFailure = false;
    activity.lanManager.saveLanguage(bean);
    bean.downloadIncrementSuccess = true;
    activity.exec(false);
    // The notification, keyed by the bean id, appears only when this activity is not the top one.
    if (!AppUtils.isTopActivity(activity.getApplicationContext(), activity.getComponentName().getClassName()))
      NotificationHelper.showNotification(activity.getApplicationContext(), bean.id, paramString);
  }
}
