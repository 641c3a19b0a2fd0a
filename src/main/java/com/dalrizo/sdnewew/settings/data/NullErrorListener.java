/*
 * Drops Volley errors without logging or rethrowing them.
 */
package com.dalrizo.sdnewew.settings.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NullErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

}
