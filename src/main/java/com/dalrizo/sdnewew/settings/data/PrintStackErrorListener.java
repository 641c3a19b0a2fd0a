/*
 * Error listener that only prints the VolleyError's stack trace; no callback or retry follows.
 */
package com.dalrizo.sdnewew.settings.data;

public final class PrintStackErrorListener implements com.android.volley.Response.ErrorListener {

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        error.printStackTrace();
    }

}
