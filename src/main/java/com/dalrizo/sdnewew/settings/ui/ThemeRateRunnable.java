/*
 * Opens the store page for the theme's package, using the context of the fragment held by its
 * owner listener.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.util2.AppUtils;

final class ThemeRateRunnable implements Runnable
{
  final ThemeItemClickListener owner;
  final ThemeBean bean;

  ThemeRateRunnable(ThemeItemClickListener owner, ThemeBean bean)
  {
    this.owner = owner;
    this.bean = bean;
  }

  @Override
  public final void run()
  {
    AppUtils.openGooglePlay(owner.fragment.context, bean.packageName);
  }
}
