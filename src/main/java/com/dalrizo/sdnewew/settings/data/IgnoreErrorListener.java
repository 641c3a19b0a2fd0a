/*
 * Drops Volley errors, so a failed request leaves no trace.
 */
package com.dalrizo.sdnewew.settings.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class IgnoreErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
