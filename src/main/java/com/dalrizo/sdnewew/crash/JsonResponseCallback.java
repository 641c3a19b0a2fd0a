package com.dalrizo.sdnewew.crash;

import com.a.a.v;

import org.json.JSONObject;

/**
 * Casts the response to JSONObject before forwarding, so any other type throws. A null delegate
 * skips forwarding.
 */
final class JsonResponseCallback implements v {
    final v delegate;

    JsonResponseCallback(v resultCallback) {
        this.delegate = resultCallback;
    }

    @Override
    public final void a(Object object) {
        JSONObject json = (JSONObject) object;

        if (delegate != null) {
            delegate.a(json);
        }
    }
}
