/*
 * Stores the server's cloud-search answer as a boolean preference under the key given at
 * construction; any reply whose "code" isn't "0" stores false.
 */
package com.dalrizo.sdnewew.settings.data;

import android.text.TextUtils;

import com.android.volley.Response;
import com.dalrizo.sdnewew.settings.AppPrefs;

import org.json.JSONObject;

final class CloudSearchListener implements Response.Listener {

    final String value;

    CloudSearchListener(String v) {
        value = v;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        String code = response.optString("code");
        if (TextUtils.isEmpty(code) || !"0".equals(code)) {
            AppPrefs.getInstance().putBoolean(value, false, true);
            return;
        }
        // optBoolean yields false when "data" is missing or not a boolean, so such a success reply
        // also stores false.
        boolean data = response.optBoolean("data");
        AppPrefs.getInstance().putBoolean(value, data, true);
    }
}
