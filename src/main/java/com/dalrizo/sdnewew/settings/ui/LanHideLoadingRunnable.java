/*
 * Hides the language screen's progress bar. onFailure posts it to the UI thread.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class LanHideLoadingRunnable implements Runnable
{
  final LanLoadCallback parent;

  LanHideLoadingRunnable(LanLoadCallback parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    parent.activity.progressBar.setVisibility(View.GONE);
  }
}
