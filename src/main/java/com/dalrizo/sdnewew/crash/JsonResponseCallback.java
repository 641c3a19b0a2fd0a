/*
 * Volley success listener that casts the response to a JSONObject and forwards it to the wrapped
 * listener; with a null delegate the response is dropped.
 */
package com.dalrizo.sdnewew.crash;

import com.android.volley.Response;

import org.json.JSONObject;

final class JsonResponseCallback implements Response.Listener {
    final Response.Listener delegate;

    JsonResponseCallback(Response.Listener resultCallback) {
        this.delegate = resultCallback;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject) object;

        if (delegate != null) {
            delegate.onResponse(json);
        }
    }
}
