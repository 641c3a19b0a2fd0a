/*
 * Reacts to the theme-check reply. When the first "data" entry was updated within maxAgeMillis and
 * its id is not among DataManager's selected themes, it fetches the entry's notice picture. The
 * image request's listeners, ThemeNoticeListener and ThemeErrorListener, read the context back
 * from this object.
 */
package com.dalrizo.sdnewew.settings.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalrizo.sdnewew.settings.image.RequestQueues;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.util2.DateUtils;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeCheckListener implements com.android.volley.Response.Listener {

    final long maxAgeMillis;

    final Context context;

    public ThemeCheckListener(Context context) {
        // 3 * 24 * 3600 * 1000 = 259,200,000 ms, computed in int range and widened to long.
        maxAgeMillis = 3 * 24 * 3600 * 1000;
        this.context = context;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        HitapLog.logInfo("DataManager", "checkTheme:" + jsonObject.toString());
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null && jsonArray.length() != 0) {
                JSONObject object = jsonArray.getJSONObject(0);
                HitapLog.logInfo("DataManager", "checkTheme:" + object.toString());
                // getString turns a numeric id into text, e.g. 42 becomes "42". That is the same
                // form parseThemeBean stores in themeId, so the string comparison below matches.
                String themeId = object.getString("id");
                String showName = object.getString("showName");
                String previewUrl = object.getString("noticePicUrl");
                String updateTime = object.getString("updateTime");
                if (DateUtils.millisSince("yyyy-MM-dd HH:mm:ss", updateTime) <= maxAgeMillis) {
                    // no notice for a theme that is already in the local list
                    List<ThemeBean> themeList = DataManager.loadSelectedThemes();
                    for (ThemeBean themeBean : themeList) {
                        if (themeBean.themeId.equals(themeId)) {
                            return;
                        }
                    }
                    // The theme name is captured for the notification text; if the picture fails
                    // to load, no notification is posted.
                    com.android.volley.toolbox.ImageRequest request = new com.android.volley.toolbox.ImageRequest(previewUrl,
                            new ThemeNoticeListener(this, showName), 0, 0,
                            Bitmap.Config.RGB_565, new ThemeErrorListener(this));
                    RequestQueues.getInstance();
                    RequestQueues.enqueueRequest(request);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
