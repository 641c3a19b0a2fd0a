/*
 * Posts a payload holding only terminalId to the address-book URL whenever uploadMli is called. A
 * failed post is saved as a .mli file for uploadPendingReports to resend.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class MliStatistics extends StatisticsReporter {

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static MliStatistics instance;

    public static MliStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new MliStatistics(context, ServerUrls.addressBookUrl);
        }
        return instance;
    }

    private MliStatistics(Context context, String url) {
        super(context, url);
    }

    @Override
    protected final JSONObject buildPayload() {
        String terminalId = DeviceUtils.getDeviceIdHash();

        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException is only printed, and the object is returned even if it is empty.
            jsonObject.put("terminalId", terminalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    @Override
    protected final String getFileExtension() {
        return ".mli";
    }

    public final void uploadMli() {
        upload();
    }
}
