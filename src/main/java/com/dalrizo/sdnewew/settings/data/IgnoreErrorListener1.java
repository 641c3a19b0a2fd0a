/*
 * Error listener for requests whose failures need no handling: every error is discarded.
 */
package com.dalrizo.sdnewew.settings.data;

final class IgnoreErrorListener1 implements com.android.volley.Response.ErrorListener {

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        // ignore
    }

}
