/*
 * Logs a fixed upload-check error message under the "DataManager" tag and prints the Volley
 * error's stack trace.
 */
package com.dalrizo.sdnewew.settings.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalrizo.sdnewew.util2.HitapLog;

final class UploadErrorLogger implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        HitapLog.logInfo("DataManager", "checkUploadRequest-error");
        volleyError.printStackTrace();
    }
}
