/*
 * Swallows every Volley error for its request, with no logging and no callback.
 */
package com.dalrizo.sdnewew.settings.data;

final class IgnoreErrorListener2 implements com.android.volley.Response.ErrorListener {

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        // ignore
    }

}
