/*
 * Handles a server reply listing lexicon versions: for each language given at construction it
 * finds the matching entry in the "data" array and, when the server version is newer, records the
 * file URL, description and version on that LanBean, saving it if ThemeDatabase already holds it.
 * If at least one language has an update and the settings screen isn't running, it posts a
 * notification whose launch intent carries extras pointing at the language screen. JSON errors are
 * printed and end processing.
 */
package com.dalrizo.sdnewew.settings.data;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NotificationHelper;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LexiconUpdateListener implements Response.Listener {
    /**
     * A raw list whose elements are cast to LanBean, so any other element type fails with
     * ClassCastException.
     */
    final List languages;
    final Context context;

    public LexiconUpdateListener(List langs, Context ctx) {
        languages = langs;
        context = ctx;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject jo = (JSONObject) o;
        HitapLog.logInfo("DataManager", "checkLexicon:" + jo.toString());
        try {
            // A missing or non-array "data" throws JSONException, caught below; an empty array
            // returns with no change.
            JSONArray ja = jo.getJSONArray("data");
            if (ja == null || ja.length() == 0) {
                return;
            }
            StringBuilder showNames = new StringBuilder();
            boolean exists = false;
            for (Iterator iter = languages.iterator(); iter.hasNext(); ) {
                LanBean lb = (LanBean) iter.next();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject json = (JSONObject) ja.get(i);
                    String code = json.getString("abbreviation");
                    // Only the first entry with a matching abbreviation is read, because of the
                    // break after it; later duplicates are ignored.
                    if (!lb.abbreviation.equals(code)) {
                        continue;
                    }
                    String version = json
                            .getString("version");
                    int newVersion = Integer.parseInt(version);
                    // Only a strictly newer version counts: server 7 against local 6 updates the
                    // bean, while 6 against 6 leaves it as it was.
                    if (newVersion > lb.lexiconVersion) {
                        lb.newLexIconUrl = json
                                .getString("fileUrl");
                        lb.newLexIconDescription = json
                                .getString("description");
                        lb.lexiconNewVersion = newVersion;
                        // Names of updated languages are joined with commas, so two updates give
                        // "A,B" in the notification title.
                        String sn = json.getString("showName");
                        if (showNames.length() == 0)
                            showNames.append(sn);
                        else
                            showNames.append("," + sn);
                        exists = true;
                        ThemeDatabase db = ThemeDatabase.getInstance();
                        // Beans not found in the database are still changed in memory, which
                        // alters the objects in the caller's list.
                        boolean findCode = db.hasLanguage(lb);
                        if (findCode) { // change database status
                            lb.downloadFailure = false;
                            db.saveLanguage(lb);
                        }
                    }
                    break;
                }
            }
            // Without any update, or while settings is running, no notification is posted.
            if (exists && !AppUtils.isSettingsRunning()) {
                String actionKey = "goToLanActivity";
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName());
                intent.putExtra("goWhere", actionKey);
                intent.putExtra("noticeType", "3");
                // Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras on each call.
                PendingIntent notifypendingIntent = PendingIntent.getActivity(
                        context, 2, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationHelper.showBigTextNotification(
                        context,
                        2,
                        context.getString(
                                R.string.has_new_lexicon,
                                showNames.toString()),
                        context.getString(R.string.notify_update_description),
                        notifypendingIntent);
                showNames.delete(0, showNames.length());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
