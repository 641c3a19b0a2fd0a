/*
 * Logs a failed ad-check request under the "DataManager" tag and prints the error's stack trace;
 * nothing else happens.
 */
package com.dalrizo.sdnewew.settings.data;

import com.dalrizo.sdnewew.util2.HitapLog;

final class AdErrorListener implements com.android.volley.Response.ErrorListener {

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        HitapLog.logInfo("DataManager", "checkAD-error");
        error.printStackTrace();
    }

}
