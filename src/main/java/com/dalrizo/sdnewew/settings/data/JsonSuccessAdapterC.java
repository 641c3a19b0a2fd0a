/*
 * Delivers the response, as a JSONObject, to onSuccess of the stored ResultCallback, doing nothing
 * when that callback is null.
 */
package com.dalrizo.sdnewew.settings.data;

import org.json.JSONObject;

final class JsonSuccessAdapterC implements com.android.volley.Response.Listener {

    final ResultCallback callback;

    JsonSuccessAdapterC(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        if (callback != null) {
            callback.onSuccess(jsonObject);
        }
    }

}
