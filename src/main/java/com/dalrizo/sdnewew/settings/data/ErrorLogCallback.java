/*
 * Volley error listener that only prints each failed request's stack trace.
 */
package com.dalrizo.sdnewew.settings.data;

final class ErrorLogCallback implements com.android.volley.Response.ErrorListener {
    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        error.printStackTrace();
    }
}
