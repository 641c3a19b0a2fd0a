package com.dalrizo.sdnewew.settings.data;

import com.dalrizo.sdnewew.imecontrol.UsageUploadManager;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadCheckCallback implements com.android.volley.Response.Listener {
    @Override
    public final void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        HitapLog.logInfo("DataManager", "checkUploadRequest-response:" + response.toString());
        if (NetworkUtil.isWifiConnected()) {
            try {
                JSONArray data = response.getJSONArray("data");
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        HitapLog.logInfo("DataManager", "checkUploadRequest-abbreviation:" + data.get(i).toString());
                        UsageUploadManager instance = UsageUploadManager.getInstance();
                        String abbreviation = data.get(i).toString();
                        if (abbreviation != null) {
                            boolean start = false;
                            if (!instance.pendingAbbreviations.contains(abbreviation) && instance.currentAbbreviation != abbreviation) {
                                if (abbreviation.equals("en")) {
                                    abbreviation = "en_US";
                                }
                                instance.pendingAbbreviations.addLast(abbreviation);
                                if (!instance.uploading) {
                                    start = true;
                                }
                                if (start) {
                                    instance.uploadNext();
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
}
