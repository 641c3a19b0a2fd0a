/*
 * Reports the language and keyboard to the lang-keyboard URL at most once a day for each language
 * and keyboard pair. uploadDaily checks and updates a per-pair date preference. upload then builds
 * a payload from the fields just set, plus terminalId, version name and channel.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.util2.DateUtils;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyboardStatistics extends StatisticsReporter {

    private static KeyboardStatistics instance;

    public static KeyboardStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new KeyboardStatistics(context, ServerUrls.langKeyboardUrl);
        }
        return instance;
    }

    private KeyboardStatistics(Context context, String url) {
        super(context, url);
    }

    @Override
    protected final JSONObject buildPayload() {
        String terminalId = DeviceUtils.getDeviceIdHash();
        String versionName = DeviceUtils.getAppVersionName(context);
        String channelId = DeviceUtils.getChannel(context);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("terminalId", terminalId);
            jsonObject.put("versionName", versionName);
            jsonObject.put("channelId", channelId);
            jsonObject.put("lang", lang);
            jsonObject.put("keyboard", keyboard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected final String getFileExtension() {
        return ".keyboard";
    }

    /**
     * Set by uploadDaily right before upload, because buildPayload reads them synchronously.
     */
    private String lang;
    private int keyboard;

    public final void uploadDaily(String lang, int keyboard) {
        this.lang = lang;
        this.keyboard = keyboard;

        AppPrefs.getInstance();
        // The preference key is a string resource formatted with the language and keyboard, giving
        // each pair its own last-upload date.
        String prefLastUploadCheck = context.getString(R.string.pref_keyboard_last_upload_check, lang, keyboard);
        // With no stored date, the default is compared instead, which lets the first call for a
        // pair pass the day check.
        String lastUploadDate = AppPrefs.getStringPref(prefLastUploadCheck, "2000-1-1");

        String currentDate = DateUtils.getCurrentDate();
        if (DateUtils.isDifferentDay(currentDate, lastUploadDate)) {
            // The date is stored before upload, so a failed post is not retried here that day; it
            // is saved as a .keyboard file for uploadPendingReports.
            AppPrefs.putString(prefLastUploadCheck, currentDate, true);
            upload();
        }
    }

}
