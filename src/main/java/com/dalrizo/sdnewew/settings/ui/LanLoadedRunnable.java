package com.dalrizo.sdnewew.settings.ui;

import android.view.View;
import org.json.JSONObject;

/**
 * Handles onProgress JSON. Storing null as well resets lastJson, so the next onSuccess is always
 * handled.
 */
final class LanLoadedRunnable implements Runnable
{
  final LanLoadCallback parent;
  final JSONObject json;

  LanLoadedRunnable(LanLoadCallback parent, JSONObject json)
  {
    this.parent = parent;
    this.json = json;
  }

  @Override
  public final void run()
  {
    parent.activity.progressBar.setVisibility(View.GONE);
    parent.lastJson = json;
    if (json != null)
    {
      parent.activity.downloadListView.removeFooterView(parent.activity.footerView);
      parent.activity.handleLoadedJson(json);
    }
  }
}
