/*
 * Compares the local languages with the server's emoji-package versions. For each LanBean, it
 * finds the first "data" entry with the same abbreviation. When the server is far enough ahead, it
 * writes the new URL, description and version onto the bean. On Wi-Fi the bean is handed to the
 * shared EmojiDownloadManager queue, which starts a download if it is idle; otherwise the info is
 * stored through ThemeDatabase.
 */
package com.dalrizo.sdnewew.settings.data;

import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.imecontrol.EmojiDownloadManager;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NetworkUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EmojiIncrementListener implements com.android.volley.Response.Listener {

    /**
     * Raw list whose elements are cast to LanBean one by one; any other element type throws
     * ClassCastException.
     */
    final List lanBeans;

    EmojiIncrementListener(List lanBeans) {
        this.lanBeans = lanBeans;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        HitapLog.logInfo("DataManager", jsonObject.toString());
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // A reply with an empty array changes nothing; a missing "data" key throws and lands
            // in the catch.
            if (jsonArray != null && jsonArray.length() != 0) {
                for (Object lanBean1 : lanBeans) {
                    LanBean lanBean = (LanBean) lanBean1;
                    // find the server entry matching the local language
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        if (lanBean.abbreviation.equals(object.getString("abbreviation"))) {
                            int version = Integer.parseInt(object.getString("version"));
                            // update only when the server is at least 2 versions ahead
                            if (version - lanBean.emojiVersion >= 2) {
                                lanBean.newEmojiUrl = object.getString("fileUrl");
                                lanBean.newEmojiDescription = object.getString("description");
                                lanBean.emojiNewVersion = version;
                                boolean isWifiConnected = NetworkUtil.isWifiConnected();
                                if (isWifiConnected) {
                                    EmojiDownloadManager manager = EmojiDownloadManager.getInstance();
                                    // A bean already waiting or being downloaded is not queued
                                    // twice, though the new-version fields set above stay on it.
                                    if (manager.pendingBeans.contains(lanBean) ||
                                            EmojiDownloadManager.currentBean == lanBean) {
                                        break;
                                    }
                                    if (!manager.pendingBeans.contains(lanBean)) {
                                        manager.pendingBeans.addLast(lanBean);
                                    }
                                    // downloading is set to true before download(...) runs, so a
                                    // later bean in this same loop is only appended to
                                    // pendingBeans instead of starting a second download.
                                    if (!manager.downloading) {
                                        EmojiDownloadManager.currentBean = manager.takeNext();
                                        manager.downloading = true;
                                        manager.download(EmojiDownloadManager.currentBean);
                                    }
                                } else {
                                    // Without Wi-Fi, the newer emoji info is only persisted, and
                                    // only for languages the database already holds, with
                                    // downloadFailure reset.
                                    // The stored row is read again, so other syncs' fields stay.
                                    ThemeDatabase database = ThemeDatabase.getInstance();
                                    LanBean row = database.findLanguage(lanBean.abbreviation);
                                    if (row != null) {
                                        row.newEmojiUrl = lanBean.newEmojiUrl;
                                        row.newEmojiDescription = lanBean.newEmojiDescription;
                                        row.emojiNewVersion = version;
                                        row.downloadFailure = false;
                                        database.saveLanguage(row);
                                    }
                                }
                                // Leaves the search through "data" after the first entry with a
                                // matching abbreviation. The break below does the same when the
                                // version gap is too small, so later duplicates of that
                                // abbreviation are never looked at.
                                break;
                            }
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
