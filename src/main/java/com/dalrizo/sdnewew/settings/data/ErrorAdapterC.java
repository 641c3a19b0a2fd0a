/*
 * Reports a failed request to its ResultCallback through onFailure() only, passing no error
 * information; a null callback is skipped.
 */
package com.dalrizo.sdnewew.settings.data;

final class ErrorAdapterC implements com.android.volley.Response.ErrorListener {

    final ResultCallback callback;

    ErrorAdapterC(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        if (callback != null) {
            callback.onFailure();
        }
    }

}
