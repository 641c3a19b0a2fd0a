/*
 * Handles the lexicon version reply for one language, then enqueues a second request supplied by
 * the caller, so the two requests run one after the other. When the first "data" entry holds a
 * higher version, the bean gets the new lexicon URL, description and version before that second
 * request is queued.
 */
package com.dalrizo.sdnewew.settings.data;

import com.dalrizo.sdnewew.settings.image.RequestQueues;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.util2.HitapLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LexiconVersionListener implements com.android.volley.Response.Listener {

    final LanBean lanBean;

    /**
     * Started only after this reply is handled, and never started if parsing throws JSONException.
     */
    final com.android.volley.toolbox.JsonObjectRequest request;

    LexiconVersionListener(LanBean bean, com.android.volley.toolbox.JsonObjectRequest request) {
        lanBean = bean;
        this.request = request;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        try {
            HitapLog.logInfo("DataManager", jsonObject.toString());
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() != 0) {
                JSONObject object = (JSONObject) jsonArray.get(0);
                int version = Integer.parseInt(object.getString("version"));
                // Any increase counts, e.g. local 4 and server 5, whereas LexiconIncrementListener
                // asks for a lead of at least 2.
                if (version > lanBean.lexiconVersion) {
                    lanBean.newLexIconUrl = object.getString("fileUrl");
                    lanBean.newLexIconDescription = object.getString("description");
                    lanBean.lexiconNewVersion = version;
                }
            }
            RequestQueues.getInstance();
            // Enqueued only after lanBean is updated. A response without a "data" array still
            // reaches this line, so the chained request runs.
            RequestQueues.enqueueRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
