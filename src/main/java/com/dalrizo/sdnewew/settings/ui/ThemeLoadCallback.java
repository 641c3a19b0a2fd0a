/*
 * Receives the result of a theme fetch for RecommendThemeFragment. Each view change is posted
 * through runOnUiThread, and nothing happens once the fragment has no activity.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.Activity;

import com.dalrizo.sdnewew.settings.data.JsonParser;
import com.dalrizo.sdnewew.settings.data.ResultCallback;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeResult;

import org.json.JSONObject;

final class ThemeLoadCallback extends ResultCallback {
    /**
     * Holds the last JSON handled, so a later result that equals it is not parsed again.
     */
    private JSONObject cachedJson;
    final RecommendThemeFragment fragment;

    ThemeLoadCallback(RecommendThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject themesData = (JSONObject) result;

        Activity activity = fragment.getActivity();
        if (activity != null) {
            HideLoadingIndicatorRunnable loadingEndRunnable = new HideLoadingIndicatorRunnable(this);
            activity.runOnUiThread(loadingEndRunnable);
            // A null result is stored but not parsed. A later non-null result always differs from
            // it and is parsed.
            if (cachedJson == null || !cachedJson.equals(themesData)) {
                cachedJson = themesData;
                if (themesData != null) {
                    final ThemeResult themeResult = JsonParser.parseThemeResult(themesData);
                    fragment.updateThemeList(themeResult);
                }
            }
        }
    }

    @Override
    public final void onFailure() {
        final Activity activity = fragment.getActivity();

        if (activity != null) {
            HideLoadingRunnable loadingEndRunnable = new HideLoadingRunnable(this);
            activity.runOnUiThread(loadingEndRunnable);

            // The no-network view appears only when nothing has been loaded yet, so a failed
            // refresh keeps any list already shown.
            if (fragment.themeList.size() <= 0) {
                ShowEmptyViewRunnable emptyRunnable = new ShowEmptyViewRunnable(this);
                activity.runOnUiThread(emptyRunnable);
            }
        }
    }
}
