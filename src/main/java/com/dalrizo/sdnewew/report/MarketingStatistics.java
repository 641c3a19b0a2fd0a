/*
 * Reports a spread code and group to the marketing-active URL. reportMarketing stores both values
 * and calls upload under the instance lock, so a concurrent call can't change them between being
 * set and being read by buildPayload.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class MarketingStatistics extends StatisticsReporter {

    /**
     * Both stay none until the first reportMarketing call, then keep the last reported values.
     */
    private String spreadCode = "none";
    private String spreadGroup = "none";
    private static MarketingStatistics instance;

    /**
     * Synchronized on the class, so concurrent first calls create one instance.
     */
    public static synchronized MarketingStatistics getInstance(Context context) {
        if (instance == null) {
        	instance = new MarketingStatistics(context, ServerUrls.marketingActiveUrl);
        }
        return instance;
    }

    private MarketingStatistics(Context context, String url) {
        super(context, url);
    }

    @Override
    protected final JSONObject buildPayload() {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("terminalId", DeviceUtils.getDeviceIdHash());

        jsonMap.put("spreadCode", spreadCode);
        jsonMap.put("spreadGroup", spreadGroup);
        JSONObject jsonObject = new JSONObject(jsonMap);
        return jsonObject;
    }

    @Override
    protected final String getFileExtension() {
        return ".marketing";
    }

    public final synchronized void reportMarketing(String spreadCode, String spreadGroup) {
    	this.spreadCode = spreadCode;
    	this.spreadGroup = spreadGroup;
        upload();
    }

}
