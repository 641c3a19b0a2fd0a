/*
 * Reports emoji use to the behavior-use URL with functionType 5. It does so only when
 * TaskFileMover.moveTaskFile returns true for the emoji setting in the app's input state. A failed
 * post is saved as a .emoji file.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.download.TaskFileMover;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class EmojiStatistics extends StatisticsReporter {

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static EmojiStatistics instance;

    public static EmojiStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiStatistics(context, ServerUrls.behaviorUseUrl);
        }
        return instance;
    }

    private EmojiStatistics(Context context, String url) {
        super(context, url);
    }

    @Override
    protected final JSONObject buildPayload() {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("terminalId", DeviceUtils.getDeviceIdHash());
        jsonMap.put("functionType", 5);
        JSONObject jsonObject = new JSONObject(jsonMap);
        return jsonObject;
    }

    @Override
    protected final String getFileExtension() {
        return ".emoji";
    }

    public final void uploadIfEmojiEnabled() {
        // The move call runs on every invocation, whatever it returns; only a true result leads to
        // upload.
        if(TaskFileMover.moveTaskFile(HitapApp.getInstance().inputState.emojiSetting)) {
            upload();
        }
    }
}
