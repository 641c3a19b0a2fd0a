/*
 * Reports the installed languages with their lexicon and emoji versions to the iwfm URL.
 * buildPayload reads every language row from ThemeDatabase and sends one langs entry per row,
 * along with startTime and terminalId. uploadLexicon just runs upload, and a failure is saved as a
 * .lexicon file.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.util2.DateUtils;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LexiconStatistics extends StatisticsReporter {

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static LexiconStatistics instance;

    public static LexiconStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new LexiconStatistics(context, ServerUrls.iwfmUrl);
        }
        return instance;
    }

    private LexiconStatistics(Context context, String url) {
        super(context, url);
    }

    @Override
    protected final JSONObject buildPayload() {

        List<LanBean> lanBeans = ThemeDatabase.getInstance().getLanguages();

        JSONObject jsonObject = null;
        try {
            String startTime = DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
            Map<String, Object> jsonMap = new HashMap<>();
            jsonMap.put("startTime", startTime);
            jsonMap.put("terminalId", DeviceUtils.getDeviceIdHash());

            JSONArray langsArray = new JSONArray();

            // An empty list gives an empty langs array. A null list throws in this loop, the catch
            // leaves jsonObject null, and upload then logs and sends nothing.
            for(LanBean bean : lanBeans) {
                JSONObject langJson = new JSONObject();
                langJson.put("lang", bean.abbreviation);
                // Versions are sent as strings; for example, a lexiconVersion of 3 becomes "3".
                langJson.put("iwVersion", "" + bean.lexiconVersion);
                langJson.put("fmVersion", "" + bean.emojiVersion);
                langsArray.put(langJson);
            }
            jsonMap.put("langs", langsArray);

            jsonObject = new JSONObject(jsonMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected final String getFileExtension() {
        return ".lexicon";
    }

    public final void uploadLexicon() {
        upload();
    }
}
