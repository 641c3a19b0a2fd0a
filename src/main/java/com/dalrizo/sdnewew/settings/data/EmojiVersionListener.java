/*
 * Takes the server's emoji version reply for one language. When the first "data" entry has a
 * higher version, it records the newer emoji package on the LanBean. It then starts a
 * LanguageDownloader for that bean, with a DownloadStateListener bound to the bean and
 * ThemeDatabase.
 */
package com.dalrizo.sdnewew.settings.data;

import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.download.LanguageDownloader;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.util2.HitapLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EmojiVersionListener implements com.android.volley.Response.Listener {

    final LanBean lanBean;

    EmojiVersionListener(LanBean bean) {
        lanBean = bean;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        try {
            HitapLog.logInfo("DataManager", jsonObject.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null && jsonArray.length() != 0) {
                JSONObject object = (JSONObject) jsonArray.get(0);
                int version = Integer.parseInt(object.getString("version"));
                // Any higher version counts here, e.g. local 3 and server 4, unlike the gap of 2
                // that the incremental checks demand.
                if (version > lanBean.emojiVersion) {
                    lanBean.newEmojiUrl = object.getString("fileUrl");
                    lanBean.newEmojiDescription = object.getString("description");
                    lanBean.emojiNewVersion = version;
                }
            }
            // The download starts even when no newer emoji version was found, but not when
            // getJSONArray throws on a missing "data".
            ThemeDatabase database = ThemeDatabase.getInstance();
            new LanguageDownloader(new DownloadStateListener(lanBean, database)).download(lanBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
