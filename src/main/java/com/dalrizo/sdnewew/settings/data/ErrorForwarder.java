/*
 * Passes Volley errors to the wrapped error listener and does nothing when that listener is null,
 * so requestJson accepts a null error callback.
 */
package com.dalrizo.sdnewew.settings.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorForwarder implements Response.ErrorListener {
    final Response.ErrorListener delegate;

    ErrorForwarder(Response.ErrorListener listener) {
        delegate = listener;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (delegate != null) {
            delegate.onErrorResponse(volleyError);
        }
    }
}
