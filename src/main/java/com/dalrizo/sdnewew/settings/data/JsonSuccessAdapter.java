/*
 * Hands a successful reply, cast to JSONObject, to the callback's onSuccess. The raw callback type
 * skips type checks, and a null callback drops the reply.
 */
package com.dalrizo.sdnewew.settings.data;

import org.json.JSONObject;

public final class JsonSuccessAdapter implements com.android.volley.Response.Listener {

    final ResultCallback callback;

    public JsonSuccessAdapter(ResultCallback callback) {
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
