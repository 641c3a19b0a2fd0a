/*
 * Casts each successful reply to JSONObject and forwards it to ResultCallback.onSuccess. With no
 * callback the reply is ignored, and a non-JSONObject reply throws ClassCastException.
 */
package com.dalrizo.sdnewew.settings.data;

import org.json.JSONObject;

public final class JsonSuccessAdapterB implements com.android.volley.Response.Listener {

    final ResultCallback callback;

    public JsonSuccessAdapterB(ResultCallback callback) {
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
