/*
 * Discards any Volley error it receives, without logging or retry.
 */
package com.dalrizo.sdnewew.settings.data;

final class IgnoreErrorListener3 implements com.android.volley.Response.ErrorListener {

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        // ignore
    }

}
