/*
 * Turns a Volley error into the callback's onFailure(). The VolleyError itself is dropped, and a
 * null callback makes the error a no-op.
 */
package com.dalrizo.sdnewew.settings.data;

public final class ErrorAdapter implements com.android.volley.Response.ErrorListener {

    final ResultCallback callback;

    public ErrorAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        if (callback != null) {
            callback.onFailure();
        }
    }

}
