/*
 * Parses the server's emoji list reply and starts the archive download. A reply whose code is not
 * exactly "0" is reported as a failure. Otherwise the first entry of data supplies the version and
 * file URL, which go to EmojiManager.download with the manager's current callback.
 */
package com.dalrizo.sdnewew.keyboard.expression.emoji;

import android.text.TextUtils;

import com.android.volley.Response;
import com.dalrizo.sdnewew.settings.ui.bean.EmojiBean;
import com.dalrizo.sdnewew.util2.HitapLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmojiListResponseListener implements Response.Listener {

    final EmojiManager manager;

    public EmojiListResponseListener(EmojiManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(Object paramObject) {
        JSONObject response = (JSONObject) paramObject;
        String code = response.optString("code");
        if (TextUtils.isEmpty(code) || !"0".equals(code)) {
            if (manager.downloadCallback != null)
                manager.downloadCallback.onFailure(null, "downloadEmoji() -> response return failure");
            return;
        }

        JSONArray data = response.optJSONArray("data");
        // A missing data array only logs and returns, so the callback hears neither success nor
        // failure.
        if (data == null) {
            HitapLog.logInfo(EmojiManager.TAG, "downloadEmoji() -> data is null");
            return;
        }

        EmojiBean emojiBean;
        try {
            // Only index 0 is read; an empty array makes get throw JSONException, which is
            // reported through the catch below.
            JSONObject jsonObject = (JSONObject) data.get(0);

            emojiBean = new EmojiBean();
            emojiBean.version = jsonObject.optString("version");
            emojiBean.fileUrl = jsonObject.optString("fileUrl");

            manager.download(emojiBean, manager.downloadCallback);
        } catch (JSONException e) {
            if (manager.downloadCallback != null)
                manager.downloadCallback.onFailure(null, "downloadEmoji() -> parser json failure : e = " + e.getLocalizedMessage());
            return;
        }
    }
}
