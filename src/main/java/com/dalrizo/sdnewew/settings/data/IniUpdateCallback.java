/*
 * Checks a JSON response that lists configuration-file versions per language and queues downloads
 * for installed languages that are behind. For each bean it finds the data item with the same
 * abbreviation and requires the app's version code to reach the item's inputVersion. It then
 * compares the item's fileVersion with the bean's iniVersion. An update becomes a PendingUpdate
 * appended to IniDownloadManager's shared queue, and that manager's download loop is started when
 * it is idle.
 */
package com.dalrizo.sdnewew.settings.data;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.imecontrol.IniDownloadManager;
import com.dalrizo.sdnewew.imecontrol.PendingUpdate;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class IniUpdateCallback implements com.android.volley.Response.Listener {
	IniUpdateCallback(List list) {
		this.lanBeans = list;
	}

    final List lanBeans;

    @Override
    public final void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        HitapLog.logInfo("DataManager", "checkUpdateINI-response:" + response.toString());
        try {
            JSONArray data = response.getJSONArray("data");
            // An empty array ends here with only a log line; a missing key makes getJSONArray
            // throw, which the catch below prints.
            if (data == null || data.length() == 0) {
                HitapLog.logInfo("DataManager", "checkUpdateINI-data:data\u4e3a\u7a7a");
                return;
            }
            for (LanBean lanBean : (List<LanBean>) this.lanBeans) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = (JSONObject) data.get(i);
                    if (lanBean.abbreviation.equals(item.getString("abbreviation"))) {
                        // Example: version code 120, inputVersion "110", fileVersion "7" and
                        // iniVersion 5 queue an update; a non-numeric string throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        int inputVersion = Integer.parseInt(item.getString("inputVersion"));
                        if (AppUtils.getVersionCode(HitapApp.getInstance()) >= inputVersion) {
                            int fileVersion = Integer.parseInt(item.getString("fileVersion"));
                            if (lanBean.iniVersion < fileVersion) {
                                IniDownloadManager instance = IniDownloadManager.getInstance();
                                PendingUpdate pendingUpdate = new PendingUpdate(lanBean, item);
                                // Skips an update that is already queued or equal to the one in
                                // progress.
                                if (!instance.pendingTasks.contains(pendingUpdate) && !pendingUpdate.equals(IniDownloadManager.currentTask)) {
                                    if (!instance.pendingTasks.contains(pendingUpdate)) {
                                        instance.pendingTasks.addLast(pendingUpdate);
                                    }
                                    if (!instance.downloading) {
                                        instance.startDownload();
                                    }
                                }
                                // Ends the scan for this bean only after an update was found; a
                                // matching item that is not newer lets the scan go on.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
