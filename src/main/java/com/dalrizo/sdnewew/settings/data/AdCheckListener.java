/*
 * Handles the server's ad-check reply. A notification is posted only when the first "data" entry
 * has the expected ad code and its updateTime falls inside periodMillis. With a picture URL, it
 * queues an image request whose success and error listeners read context, notificationId,
 * pendingIntent and title back from this object. Without a picture URL, it posts a big-text
 * notification at once. A JSONException ends handling with a stack trace and no notification.
 */
package com.dalrizo.sdnewew.settings.data;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.image.RequestQueues;
import com.dalrizo.sdnewew.util2.DateUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NotificationHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdCheckListener implements com.android.volley.Response.Listener {

    final String adCode;

    final long periodMillis;

    final Context context;

    final int notificationId;

    final PendingIntent pendingIntent;

    /**
     * Set in onResponse(...) before the image request is enqueued, because both image listeners read it
     * later through owner.
     */
    String title;

    AdCheckListener(String adCode, Context context, int notificationId,
                          PendingIntent pendingIntent) {
        this.adCode = adCode;
        // 3 * 24 * 3600 * 1000 = 259,200,000 ms, which still fits in int before it is widened to
        // long.
        this.periodMillis = 3 * 24 * 3600 * 1000;   //在3天内显示通知有效
        this.context = context;
        this.notificationId = notificationId;
        this.pendingIntent = pendingIntent;
        title = null;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        HitapLog.logInfo("DataManager", "checkAD:" + jsonObject.toString());
        try {
            // getJSONArray throws when "data" is missing or not an array, so such a reply goes
            // straight to the catch block.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null && jsonArray.length() != 0) {
                // Only the first entry is examined; any later entries are ignored.
                JSONObject object = (JSONObject) jsonArray.get(0);
                String code = object.getString("code");
                String imageUrl;
                String content;
                if (this.adCode.equals(code) && DateUtils.millisSince(
                        "yyyy-MM-dd HH:mm:ss", object.getString("updateTime")) <= this.periodMillis) {
                    imageUrl = object.getString("showPicUrl");
                    title = object.getString("title");
                    // A JSON null read with getString arrives as the text "null", so that text and
                    // an empty title both fall back to the app name.
                    if (TextUtils.isEmpty(title) || title.equals("null")) {
                        title = HitapApp.getInstance().getString(R.string.app_name);
                    }
                    content = object.getString("content");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // Max width and height of 0 leave the picture unscaled, and RGB_565 stores
                        // two bytes per pixel.
                        com.android.volley.toolbox.ImageRequest request = new com.android.volley.toolbox.ImageRequest(imageUrl, new AdImageListener(this, content), 0, 0,
                                Bitmap.Config.RGB_565, new AdImageErrorListener(this, content));
                        RequestQueues.getInstance();
                        RequestQueues.enqueueRequest(request);
                    } else {
                        NotificationHelper.showBigTextNotification(this.context, this.notificationId,
                                title, content, this.pendingIntent);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
