package com.dalrizo.sdnewew.settings.data;

import org.json.JSONObject;

/**
 * Same as JsonSuccessAdapter, limited to package use. A null callback is skipped.
 */
final class JsonSuccessAdapterC implements com.a.a.v {

    final ResultCallback callback;

    JsonSuccessAdapterC(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        if (callback != null) {
            callback.onSuccess(jsonObject);
        }
    }

}
