/*
 * Logs each Volley error under the "DataManager" tag and otherwise drops it.
 */
package com.dalrizo.sdnewew.settings.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalrizo.sdnewew.util2.HitapLog;

final class ErrorLogger implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        HitapLog.logInfo("DataManager", "error = " + volleyError);
    }
}
