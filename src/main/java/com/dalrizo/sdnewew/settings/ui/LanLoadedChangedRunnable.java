/*
 * Applies onSuccess JSON on the UI thread. It always hides the loading bar. For non-null JSON it
 * removes the footer and processes the list.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;
import org.json.JSONObject;

final class LanLoadedChangedRunnable implements Runnable
{
  final LanLoadCallback parent;
  final JSONObject json;

  LanLoadedChangedRunnable(LanLoadCallback parent, JSONObject json)
  {
    this.parent = parent;
    this.json = json;
  }

  @Override
  public final void run()
  {
    parent.activity.progressBar.setVisibility(View.GONE);
    if (this.json != null)
    {
      parent.activity.downloadListView.removeFooterView(parent.activity.footerView);
      // The JSON is compared as text. A null lastJson always lets the result through.
      if ((parent.lastJson == null) || (!json.toString().equals(parent.lastJson.toString())))
        parent.activity.handleLoadedJson(json);
    }
  }
}
