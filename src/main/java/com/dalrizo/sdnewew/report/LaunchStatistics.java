/*
 * Reports an app launch to the launch-log URL. reportLaunch stores position and popupMethod and
 * calls upload, whose buildPayload gathers app, channel, referral, device identifier, network,
 * screen, language, theme and time fields into one JSON object. When position is 0 it also takes
 * yesterday's count from DailyCountStore and prunes old count files. On resends of saved .launch
 * files, decoratePayload refreshes the net field.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.receiver.HiTapReferralReceiver;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.util2.DateUtils;
import com.dalrizo.sdnewew.util2.DeviceUtils;
import com.dalrizo.sdnewew.util2.FileUtils;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchStatistics extends StatisticsReporter {

    private static final String TAG = LaunchStatistics.class.getSimpleName();

    private static LaunchStatistics instance;

    /**
     * Created on the first call with the application context, so unlike the other reporters it
     * takes no argument.
     */
    public static LaunchStatistics getInstance() {
        if (instance == null) {
            Context context = HitapApp.getInstance().getApplicationContext();
            instance = new LaunchStatistics(context, ServerUrls.launchLogUrl);
        }
        return instance;
    }

    private LaunchStatistics(Context context, String url) {
        super(context, url);
    }

    @Override
    protected final JSONObject buildPayload() {
        String appId = DeviceUtils.getAppId(context);
        String channelId = DeviceUtils.getChannel(context);

        AppPrefs.getInstance();
        // Falls back to the current channel when no source channel is stored; fromThemeId below
        // falls back to -1.
        String fromChannelId = AppPrefs.getStringResPref(R.string.pref_from_channel_id, channelId);

        AppPrefs.getInstance();
        String fromThemeId = AppPrefs.getStringResPref(R.string.pref_from_theme_id, "-1");

        String versionName = DeviceUtils.getAppVersionName(context);

        //  移动终端标识id
        String terminalId = DeviceUtils.getDeviceIdHash();
        HitapLog.logInfo(TAG, "terminalId = " + terminalId);

        String osVersion = DeviceUtils.getOsVersion();
        String mno = DeviceUtils.getNetworkOperator(context);
        String net = DeviceUtils.getNetworkType2(context);

        String screenSize = DeviceUtils.getScreenSize(context);
        String nation = DeviceUtils.getSimCountryLower(context);
        String deviceModel = DeviceUtils.getDeviceModel();
        // Language and theme id come from the InputState held in requestQueue and are read at the
        // moment the payload is built.
        String language = requestQueue.currentLanguage.get();
        String startTime = DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
        String thmId = requestQueue.currentThemeId.get();

        // Stays 0 unless position is 0, the only case that reads the daily count.
        String startCount = "0";


        // Spread code
        String sourceFile = FileUtils.readText(new File(HiTapReferralReceiver.SOURCE_FILE_PATH));
        // When readText returns null, the spread code is sent as none.
        if (sourceFile == null) {
            sourceFile = "none";
        }

        //  移动终端智能设备 ID
        String deviceId = DeviceUtils.getDeviceId2();

        // 移动终端 SIM 卡 SN
        String simSN = DeviceUtils.getSimSerialNumber2();

        // 移动终端 Android_id
        String androidId = DeviceUtils.getAndroidId();

        // 移动终端硬件序列号
        String serialNumber = DeviceUtils.getSerialNumber();

        // getCount has to come before clearOldCounts, because the cleanup deletes every count file
        // not named for today, including yesterday's file that getCount reads.
        if (position == 0) {
            startCount =  String.valueOf(DailyCountStore.getInstance().getCount());

            DailyCountStore.getInstance().clearOldCounts();
        }

        JSONObject jsonObject = null;
        // If a put throws, the trace is printed and the partly filled object is still returned and
        // uploaded.
        try {
            jsonObject = new JSONObject();
            jsonObject.put("appId", appId);
            jsonObject.put("channelId", channelId);
            jsonObject.put("fromChannelId", fromChannelId);
            jsonObject.put("fromThemeId", fromThemeId);
            jsonObject.put("versionName", versionName);

            jsonObject.put("terminalId", terminalId);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("simSN", simSN);
            jsonObject.put("androidId", androidId);
            jsonObject.put("sn", serialNumber);

            jsonObject.put("systype", "Android");
            jsonObject.put("os", osVersion);
            jsonObject.put("mno", mno);
            jsonObject.put("net", net);
            jsonObject.put("resolution", screenSize);
            jsonObject.put("type", deviceModel);
            jsonObject.put("nation", nation);
            jsonObject.put("lang", language);
            jsonObject.put("startTime", startTime);

            jsonObject.put("thmId", thmId);

            jsonObject.put("startCount", startCount);

            jsonObject.put("position", position);

            jsonObject.put("popupMethod", popupMethod);
            jsonObject.put("spreadCode", sourceFile);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected final String getFileExtension() {
        return ".launch";
    }

    /**
     * position and popupMethod are set by reportLaunch just before upload, read synchronously by
     * buildPayload, and sent as numbers.
     */
    private int position;

    private int popupMethod;

    public final void reportLaunch(int position, int popupMethod) {
        this.position = position;
        this.popupMethod = popupMethod;
        upload();
    }

    @Override
    protected final void decoratePayload(JSONObject jsonObject) {
        try {
            jsonObject.put("net", DeviceUtils.getNetworkType2(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
