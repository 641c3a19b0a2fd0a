/*
 * Receives the server language list and hands the results to the UI thread. onProgress and
 * onSuccess JSON go to runnables that share lastJson. onFailure falls back first to the cached
 * JSON in AppPrefs, then to the stored used languages. If neither gives a list, it shows the
 * network tip.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.text.TextUtils;

import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.data.JsonParser;
import com.dalrizo.sdnewew.settings.data.ResultCallback;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class LanLoadCallback extends ResultCallback
{
  final SettingLanActivity activity;
  /**
   * Last JSON delivered by onProgress. LanLoadedRunnable writes it on the UI thread, and it is read
   * there to skip identical onSuccess results.
   */
  JSONObject lastJson;

  LanLoadCallback(SettingLanActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The onSuccess result is dropped on the UI thread when its text matches the last onProgress JSON.
   */
  @Override
  public final void onSuccess(Object paramObject)
  {
    JSONObject localJSONObject = (JSONObject)paramObject;
    activity.runOnUiThread(new LanLoadedChangedRunnable(this, localJSONObject));
  }

  @Override
  public final void onProgress(Object paramObject)
  {
    JSONObject localJSONObject = (JSONObject)paramObject;
    activity.runOnUiThread(new LanLoadedRunnable(this, localJSONObject));
  }

  @Override
  public final void onFailure()
  {
    // The loading bar is hidden first, whichever fallback follows.
    activity.runOnUiThread(new LanHideLoadingRunnable(this));
    String cached = AppPrefs.getAllLanguages();
    JSONObject localJSONObject;
    // An empty cache and an unparsable cache both leave the JSON null, which leads straight to the
    // stored-languages fallback.
    if (!TextUtils.isEmpty(cached))
    {
      try
      {
        localJSONObject = new JSONObject(cached);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        localJSONObject = null;
      }
    }
    else
      localJSONObject = null;
    if (localJSONObject != null)
    {
      activity.lanResult = JsonParser.parseLanResult(localJSONObject);
      // Only a result code of 0 uses the cached list. The downloadable list is built by
      // removeLanguages from the selected and server lists.
      if (activity.lanResult.code == 0)
      {
        activity.serverLans = activity.lanResult.lanList;
        activity.downloadableLans = DataManager.removeLanguages(activity.selectedLans, activity.serverLans);
        // An empty downloadable list also drops to the stored-languages fallback, even though the
        // cache parsed.
        if ((activity.downloadableLans != null) && (activity.downloadableLans.size() > 0))
        {
          if (activity.sortComparator == null)
            activity.sortComparator = new LanComparator(activity);
          Collections.sort(activity.downloadableLans, activity.sortComparator);
          // Sorting happens before the post, so refreshAdapters sees the final order.
          activity.runOnUiThread(new LanShowListRunnable(this));
          return;
        }
      }
    }
    // No usable cached server list: fall back to the stored languages
    List<LanBean> localList = DataManager.loadUsedLanguages();
    if ((localList != null) && (localList.size() > 0))
    {
      activity.downloadableLans = localList;
      if (activity.sortComparator == null)
        activity.sortComparator = new LanComparator(activity);
      Collections.sort(activity.downloadableLans, activity.sortComparator);
      activity.runOnUiThread(new LanShowListFallbackRunnable(this));
    }
    else
      activity.runOnUiThread(new LanShowEmptyRunnable(this));
  }
}
