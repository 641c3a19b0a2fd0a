/*
 * Reports custom sound use to the behavior-use URL with functionType 7. uploadIfCustomSound asks
 * ThemeDatabase for the sound in use and uploads only when one exists and its soundType is not 1.
 * A failed post is saved as a .customsound file.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundBean;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CustomSoundStatistics extends StatisticsReporter
{

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static CustomSoundStatistics instance;

    public static CustomSoundStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new CustomSoundStatistics(context, ServerUrls.behaviorUseUrl);
        }
        return instance;
    }

    private CustomSoundStatistics(Context context, String url) {
        super(context, url);
    }

    @Override
    protected final JSONObject buildPayload() {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("terminalId", DeviceUtils.getDeviceIdHash());
        // functionType tells this report apart from the other reporters that post to the same
        // behavior-use URL, which use 1, 3 and 5.
        jsonMap.put("functionType", 7);
        JSONObject jsonObject = new JSONObject(jsonMap);
        return jsonObject;
    }

    @Override
    protected final String getFileExtension() {
        return ".customsound";
    }

    public final void uploadIfCustomSound() {
        CustomSoundBean customSoundBean = ThemeDatabase.getInstance().findUsedCustomSound();
        if(customSoundBean != null){
            if(customSoundBean.soundType != 1){
                upload();
            }
        }
    }
}
