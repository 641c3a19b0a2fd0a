/*
 * Receives request failures and does nothing with them, not even logging.
 */
package com.dalrizo.sdnewew.settings.data;

final class IgnoreErrorListener4 implements com.android.volley.Response.ErrorListener {

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        // ignore
    }

}
