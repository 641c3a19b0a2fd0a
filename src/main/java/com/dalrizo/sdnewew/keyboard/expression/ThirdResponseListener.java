/*
 * Parses the server's package list reply and starts the download of the first entry. A missing or
 * nonzero code, or a first element that cannot be read, is reported as a failure to the manager's
 * callback; a missing data array is only logged.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.text.TextUtils;

import com.dalrizo.sdnewew.settings.ui.bean.ThirdBean;
import com.dalrizo.sdnewew.util2.HitapLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ThirdResponseListener implements com.android.volley.Response.Listener {
    final ThirdManager manager;

    ThirdResponseListener(ThirdManager thirdManager) {
        manager = thirdManager;
    }
    @Override
    public void onResponse(Object responses) {
        JSONObject json = (JSONObject) responses;
        HitapLog.logInfo("ThirdManager", json.toString());
        String retCode = json.optString("code");
        if(TextUtils.isEmpty(retCode) || !"0".equals(retCode)){
            if(manager.callback != null) {
                manager.callback.onFailure((com.lidroid.xutils.exception.HttpException)null, "downloadEmoji() -> response return failure");
            }
            return;
        }

        JSONArray data = json.optJSONArray("data");

        if (data == null) {
            HitapLog.logInfo("ThirdManager", "downloadEmoji() -> data is null");
            return;
        }

        JSONObject bean;
        try {
            // Only the first entry is used; an empty array makes get(0) throw JSONException, which
            // is reported as a parse failure.
            bean = (JSONObject)data.get(0);

            final ThirdBean resultBean = new ThirdBean();
            resultBean.version = bean.optString("version");
            resultBean.fileUrl = bean.optString("fileUrl");

            // The manager's own callback is passed back in, so download() keeps the same target.
            manager.download(resultBean, manager.callback);
        } catch (JSONException e) {
            if(manager.callback != null) {
                manager.callback.onFailure((com.lidroid.xutils.exception.HttpException)null, "downloadEmoji() -> parser json failure" + " : e = " + e.getLocalizedMessage());
            }
            return;
        }
    }
}
