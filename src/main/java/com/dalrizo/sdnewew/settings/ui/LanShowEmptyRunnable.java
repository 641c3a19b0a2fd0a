/*
 * Shows the network tips view on the UI thread when neither cached nor stored languages are
 * available.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class LanShowEmptyRunnable implements Runnable
{
  final LanLoadCallback parent;

  LanShowEmptyRunnable(LanLoadCallback parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    parent.activity.networkTipsView.setVisibility(View.VISIBLE);
  }
}
