/*
 * Logs each string response under the "DataManager" tag, then passes it to the wrapped listener,
 * which must not be null because it is called without a check.
 */
package com.dalrizo.sdnewew.settings.data;

import com.android.volley.Response;
import com.dalrizo.sdnewew.util2.HitapLog;

final class StringResponseLogger implements Response.Listener {
    final Response.Listener delegate;

    StringResponseLogger(Response.Listener listener) {
        this.delegate = listener;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        HitapLog.logInfo("DataManager", "response = " + response);
        delegate.onResponse(response);
    }
}
