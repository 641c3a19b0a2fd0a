/*
 * Forwards any request failure to ResultCallback.onFailure() without the error details; when no
 * callback was given, nothing happens.
 */
package com.dalrizo.sdnewew.settings.data;

public final class ErrorAdapterB implements com.android.volley.Response.ErrorListener {

    final ResultCallback callback;

    public ErrorAdapterB(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        if (callback != null) {
            callback.onFailure();
        }
    }

}
