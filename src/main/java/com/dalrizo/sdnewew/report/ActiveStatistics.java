/*
 * Reports an activity step to the transform URL. reportStep stores the step and calls upload, and
 * upload runs buildPayload at once, which reads that field together with the terminalId, OS,
 * screen, SIM country, model and app version values. A failed post is saved as a .active file for
 * uploadPendingReports to resend.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.util2.DateUtils;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import org.json.JSONObject;

public final class ActiveStatistics extends StatisticsReporter {

    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static ActiveStatistics instance;
    /**
     * Read by buildPayload and sent as a string, so reportStep must set it before upload builds
     * the payload.
     */
    private int step;

    public static ActiveStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new ActiveStatistics(context, ServerUrls.transformUrl);
        }
        return instance;
    }

    private ActiveStatistics(Context context, String url) {
        super(context, url);
    }

    @Override
    protected final JSONObject buildPayload() {
        String terminalId = DeviceUtils.getDeviceIdHash();
        String step1 = String.valueOf(step);
        String statTime = DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
        String osVersion = DeviceUtils.getOsVersion();
        String screenSize = DeviceUtils.getScreenSize(context);
        String nation = DeviceUtils.getSimCountryLower(context);
        String deviceModel = DeviceUtils.getDeviceModel();
        String appVersionName = DeviceUtils.getAppVersionName(context);
        JSONObject jsonObject = null;
        // If a put throws, the trace is printed and the object, possibly only partly filled, is
        // still returned and sent.
        try {
            jsonObject = new JSONObject();
            jsonObject.put("terminalId", terminalId);
            jsonObject.put("step", step1);
            jsonObject.put("statTime", statTime);
            jsonObject.put("systype", "Android");
            jsonObject.put("os", osVersion);
            jsonObject.put("resolution", screenSize);
            jsonObject.put("nation", nation);
            jsonObject.put("type", deviceModel);
            jsonObject.put("versionName", appVersionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected final String getFileExtension() {
        return ".active";
    }

    public final void reportStep(int step) {
        this.step = step;

        upload();
    }
}
