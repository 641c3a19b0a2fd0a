/*
 * Posts terminalId with functionType 3 to the behavior-use URL each time uploadThirdTheme is
 * called. A failed post is saved as a .thirdtheme file for uploadPendingReports to resend.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ThirdThemeStatistics extends StatisticsReporter {

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static ThirdThemeStatistics instance;

    public static ThirdThemeStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new ThirdThemeStatistics(context, ServerUrls.behaviorUseUrl);
        }
        return instance;
    }

    private ThirdThemeStatistics(Context context, String url) {
        super(context, url);
    }

    @Override
    protected final JSONObject buildPayload() {

        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("terminalId", DeviceUtils.getDeviceIdHash());
        // functionType separates this report from the others that share the behavior-use URL.
        jsonMap.put("functionType", 3);
        JSONObject jsonObject = new JSONObject(jsonMap);
        return jsonObject;
    }

    @Override
    protected final String getFileExtension() {
        return ".thirdtheme";
    }

    public final void uploadThirdTheme() {
        upload();
    }

}
