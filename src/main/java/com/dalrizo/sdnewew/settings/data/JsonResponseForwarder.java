/*
 * Casts each Volley response to JSONObject and hands it to the wrapped listener, skipping the call
 * when that listener is null.
 */
package com.dalrizo.sdnewew.settings.data;

import com.android.volley.Response;

import org.json.JSONObject;

final class JsonResponseForwarder implements Response.Listener {
    final Response.Listener delegate;

    JsonResponseForwarder(Response.Listener listener) {
        delegate = listener;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        if (delegate != null) {
            delegate.onResponse(response);
        }
    }
}
