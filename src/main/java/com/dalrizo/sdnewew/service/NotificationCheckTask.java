/*
 * Timer task that runs periodic server checks. When the app is not the default input method, it
 * asks for lexicon updates for the installed languages, triggers a version request and queues a
 * lexicon download tied to a theme-store pending intent. After that, on every run, it requests the
 * theme list for the screen size and SIM country and queues a lexicon download tied to a
 * notification broadcast. Requests go through the shared Volley queue in RequestQueues, and their
 * answers are handled by the listener objects passed with them.
 */
package com.dalrizo.sdnewew.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.net.UrlBuilder;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.data.PrintStackErrorListener;
import com.dalrizo.sdnewew.settings.data.ThemeCheckListener;
import com.dalrizo.sdnewew.settings.data.LexiconUpdateListener;
import com.dalrizo.sdnewew.settings.data.NullErrorListener;
import com.dalrizo.sdnewew.settings.image.RequestQueues;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;

final class NotificationCheckTask extends TimerTask {

    final MyNotificationService service;

    NotificationCheckTask(final MyNotificationService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (!InputMethodUtils.isDefaultInputMethod(this.service
                .getApplicationContext())) {
            Context context = HitapApp.getInstance().getApplicationContext();

            List<LanBean> lanList = ThemeDatabase.getInstance()
                    .getLanguages();

            StringBuilder builder = new StringBuilder();

            // Builds a comma-separated abbreviation list with no leading comma: en, fr and de give
            // "en,fr,de", and an empty list gives an empty string.
            for (LanBean lanBean : lanList) {
                if (builder.length() == 0) {
                    builder.append(lanBean.abbreviation);
                } else {
                    builder.append(","
                            + lanBean.abbreviation);
                }
            }

            Map<String, String> param = new HashMap<String, String>();
            param.put("abbreviation", builder.toString());

            Locale defaultLocale = Locale.getDefault();
            // locallang joins language and country with an underscore, as in en_US; when no
            // country is set, it ends with a bare underscore.
            String locallang = defaultLocale.getLanguage() + "_"
                    + defaultLocale.getCountry();
            param.put("locallang", locallang);

            String url = UrlBuilder.buildUrl(ServerUrls.wordsIncrementUrl,
                    param);
            // Method 0 is GET in Volley's Request.Method, and the null body means no JSON is sent.
            com.android.volley.toolbox.JsonObjectRequest stringRequest = new com.android.volley.toolbox.JsonObjectRequest(0,
                    url, (org.json.JSONObject) null, new LexiconUpdateListener(
                            lanList, context), new NullErrorListener());
            RequestQueues.getInstance();
            RequestQueues.enqueueRequest(stringRequest);

            MyNotificationService.requestVersion(this.service);

            Intent intent = this.service
                    .getPackageManager().getLaunchIntentForPackage(
                            this.service.getPackageName());
            intent.putExtra("goWhere", "goToLocalThemeStore");
            intent.putExtra("noticeType", "5");
            // Request code 4 keeps this pending intent apart from the ones built with codes 3, 5
            // and 7 in the notification code.
            DataManager
                    .requestLexiconDownload(
                            "noUseForLongTime",
                            PendingIntent
                                    .getActivity(
                                            this.service
                                                    .getApplicationContext(),
                                            4,
                                            intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT),
                            4);
        }

        Context context = HitapApp.getInstance().getApplicationContext();
        String screenSize = DeviceUtils.getScreenSize(HitapApp
                .getInstance());
        // The size string is split on a capital X, and the two parts are used only when the split
        // gives exactly two.
        String[] split = screenSize.split("X");
        String width = null;
        String height = null;
        if (split != null && split.length == 2) {
            width = split[0];
            height = split[1];
        }

        // width takes the smaller dimension, height the larger one
        int parseInt = Integer.parseInt(width);
        int parseInt2 = Integer.parseInt(height);
        // The swap moves the strings, and the parsed ints only compare them: 1920X1080 ends as
        // width 1080 and height 1920, so portrait and landscape report the same pair.
        if (parseInt2 < parseInt) {
            String temp = height;
            height = width;
            width = temp;
        }

        String nation = DeviceUtils.getSimCountryLower(context);

        Map<String, String> param = new HashMap<String, String>();
        param.put("width", width);
        param.put("height", height);
        param.put("nation", nation);
        String themeListUrl = UrlBuilder.buildUrl(ServerUrls.themeListUrl,
                param);


        // Method 1 is POST in Volley; the parameters travel in the URL built above, no JSON body
        // is sent, and ThemeCheckListener handles the reply.
        com.android.volley.toolbox.JsonObjectRequest stringRequest = new com.android.volley.toolbox.JsonObjectRequest(
                1, themeListUrl, (org.json.JSONObject) null, new ThemeCheckListener(context),
                new PrintStackErrorListener());
        RequestQueues.getInstance();
        RequestQueues.enqueueRequest(stringRequest);

        Intent dataIntent = new Intent("notification_receiver_action");
        // Setting the package limits the broadcast to this app's own receiver for
        // notification_receiver_action, and the realIntent extra carries the intent from AppUtils
        // that the receiver is handed.
        dataIntent.setPackage(this.service.getPackageName());
        dataIntent.putExtra("realIntent", AppUtils.getFacebookIntent());
        DataManager.requestLexiconDownload("fbNotification", PendingIntent
                .getBroadcast(this.service.getApplicationContext(), 7, dataIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT), 7);
    }
}
