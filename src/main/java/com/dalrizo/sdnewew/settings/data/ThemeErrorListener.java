/*
 * Error listener for the theme notice picture: a failed load is dropped, so no theme notification
 * appears.
 */
package com.dalrizo.sdnewew.settings.data;

final class ThemeErrorListener implements com.android.volley.Response.ErrorListener {

    final ThemeCheckListener owner;

    ThemeErrorListener(ThemeCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        // ignore
    }

}
