/*
 * Volley error listener that ignores failures, so the report file stays on disk.
 */
package com.dalrizo.sdnewew.crash;

import com.android.volley.VolleyError;
import com.android.volley.Response;

final class ErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
