/*
 * Checks each local language against the server's lexicon versions. For every LanBean, the first
 * "data" entry with the same abbreviation decides the outcome. When the server lead is big enough,
 * the bean gets the new lexicon URL, description and version. On Wi-Fi the bean joins the shared
 * LexiconDownloadManager queue, and a download starts if none is running; off Wi-Fi the info is
 * written to the matching ThemeDatabase row.
 */
package com.dalrizo.sdnewew.settings.data;

import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.imecontrol.LexiconDownloadManager;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NetworkUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LexiconIncrementListener implements com.android.volley.Response.Listener {

    /**
     * Raw list: every element must be a LanBean, or the cast in onResponse(...) throws ClassCastException.
     */
    final List lanBeans;

    LexiconIncrementListener(List lanBeans) {
        this.lanBeans = lanBeans;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        HitapLog.logInfo("DataManager", "checkIncrement:" + jsonObject.toString());
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // An empty array leaves every bean untouched; a missing "data" key throws
            // JSONException and ends the method in the catch.
            if (jsonArray != null && jsonArray.length() != 0) {
                for (Object lanBean1 : lanBeans) {
                    LanBean lanBean = (LanBean) lanBean1;
                    // find the server entry matching the local language
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        if (lanBean.abbreviation.equals(object.getString("abbreviation"))) {
                            int version = Integer.parseInt(object.getString("version"));
                            // update only when the server is at least 2 versions ahead
                            if (version - lanBean.lexiconVersion >= 2) {
                                lanBean.newLexIconUrl = object.getString("fileUrl");
                                lanBean.newLexIconDescription = object.getString("description");
                                HitapLog.logInfo("DataManager", "locallang：" + lanBean.newLexIconDescription);
                                lanBean.lexiconNewVersion = version;
                                boolean isWifiConnected = NetworkUtil.isWifiConnected();
                                if (isWifiConnected) {
                                    LexiconDownloadManager manager = LexiconDownloadManager.getInstance();
                                    // If the bean is already queued or currently downloading, this
                                    // break skips re-queuing, while the new-version fields set
                                    // above remain.
                                    if (manager.pendingBeans.contains(lanBean) ||
                                            LexiconDownloadManager.currentBean == lanBean) {
                                        break;
                                    }
                                    if (!manager.pendingBeans.contains(lanBean)) {
                                        manager.pendingBeans.addLast(lanBean);
                                    }
                                    // downloading flips to true before download(...), so later
                                    // beans in this loop only join pendingBeans instead of
                                    // starting a parallel download. The started bean is whatever
                                    // takeNext() returns, stored in the static currentBean that
                                    // the check above reads.
                                    if (!manager.downloading) {
                                        LexiconDownloadManager.currentBean = manager.takeNext();
                                        manager.downloading = true;
                                        manager.download(LexiconDownloadManager.currentBean);
                                    }
                                } else {
                                    // Off Wi-Fi, nothing is downloaded. For languages already in
                                    // the database, the new version info is saved and
                                    // downloadFailure is cleared.
                                    // The stored row is read again, so other syncs' fields stay.
                                    ThemeDatabase database = ThemeDatabase.getInstance();
                                    LanBean row = database.findLanguage(lanBean.abbreviation);
                                    if (row != null) {
                                        row.newLexIconUrl = lanBean.newLexIconUrl;
                                        row.newLexIconDescription = lanBean.newLexIconDescription;
                                        row.lexiconNewVersion = version;
                                        row.downloadFailure = false;
                                        database.saveLanguage(row);
                                    }
                                }
                                // Leaves the inner loop once an update is handled. The next break
                                // does the same when the gap is under 2, so only the first
                                // matching server entry per language is ever considered.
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
