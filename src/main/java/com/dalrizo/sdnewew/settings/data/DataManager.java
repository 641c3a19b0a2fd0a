/*
 * Builds Volley requests that send language abbreviations, the device locale, screen size and SIM
 * country to server endpoints, each answered by a listener class in this package, and reads and
 * filters languages, themes and custom sounds through the xUtils database held by ThemeDatabase.
 * Every request is queued by calling RequestQueues.getInstance() and then a static enqueue method.
 * List loaders turn a query failure or null result into an empty list, while single-item finders
 * return null. Several requests join abbreviations with commas and add a "locallang" value built
 * as language_country from the default locale.
 */
package com.dalrizo.sdnewew.settings.data;

import android.app.PendingIntent;
import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.download2.HttpClientHolder;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundBean;
import com.dalrizo.sdnewew.net.UrlBuilder;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.image.RequestQueues;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.util2.DeviceUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NetworkUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centralized data fetching and persistence logic for language lexicon,
 * theme management, and server communication.
 */
public final class DataManager {
    private static final String TAG = "DataManager";

    /**
     * Posts the given code together with the device locale to the server.
     */
    public static void requestLexiconDownload(String dialogCode, PendingIntent noopIntent, int language) {
        Context ctx = HitapApp.getInstance().getApplicationContext();

        Map<String, String> params = new HashMap<String, String>();
        params.put("code", dialogCode);
        Locale loc = Locale.getDefault();
        // A default locale of English in the United States gives "en_US"; a locale with no country
        // gives "en_".
        params.put("locallang", loc.getLanguage() + "_" + loc.getCountry());

        String url = UrlBuilder.buildUrl(ServerUrls.ADS_URL, params);
        // The parameters travel in the URL and the JSON body is null; AdCheckListener gets the
        // code, context, language and intent to handle the reply.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, url, (JSONObject) null,
                new AdCheckListener(dialogCode, ctx, language, noopIntent), new AdErrorListener()
        );
        RequestQueues.getInstance();
        RequestQueues.enqueueRequest(request);
    }

    /**
     * Checks uploads for used, non-lexicon languages whose last upload is older than three days.
     */
    public static void uploadStaleLanguages() {
        // Returns without any request unless Wi-Fi is connected.
        if (!NetworkUtil.isWifiConnected()) {
            return;
        }
        final Context ctx = HitapApp.getInstance().getApplicationContext();
        List<LanBean> languages = loadUsedLanguages();
        StringBuilder abbrs = new StringBuilder();
        for (LanBean lb : languages) {
            // Lexicon languages are skipped whatever their upload date.
            if (lb.getIsLexicon()) {
                continue;
            }
            // Elapsed milliseconds since the stored success time; the preference key is formatted
            // with the abbreviation, except that "en" is looked up as "en_US".
            long today = System.currentTimeMillis() - AppPrefs.getInstance().getLongPref(
                    ctx.getString(R.string.upload_success_date, "en".equals(lb.abbreviation) ? "en_US" : lb.abbreviation));
            // 1000*60*60*24 is 86,400,000 in int arithmetic, and *3L widens it to 259,200,000 ms;
            // a language last uploaded four days ago (345,600,000 ms) qualifies.
            if (today > 1000 * 60 * 60 * 24 * 3L) { // 3 days
                // Builds a list such as "de,fr" with no leading comma.
                if (abbrs.length() == 0)
                    abbrs.append(lb.abbreviation);
                else
                    abbrs.append("," + lb.abbreviation);
            }
        }
        // Sends nothing when no language qualified.
        if (abbrs.length() == 0) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("abbreviation", abbrs.toString());
        String url = UrlBuilder.buildUrl(ServerUrls.USER_WORDS_SWITCH, params);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url, (JSONObject) null,
                new UploadCheckCallback(), new UploadErrorLogger()
        );
        RequestQueues.getInstance();
        RequestQueues.enqueueRequest(request);
    }

    /**
     * Finds language by abbreviation/code from local database.
     */
    public static LanBean findLanguage(String code) {
        // Returns the first row whose abbreviation equals code, or null when none matches or the
        // query throws DbException.
        ThemeDatabase db = ThemeDatabase.getInstance();
        DbUtils dbManager = db.dbManager;
        LanBean lan;
        try {
            lan = (LanBean) dbManager.findFirst(Selector.from(LanBean.class)
                    .where("abbreviation", "=", code));
        } catch (DbException e) {
            e.printStackTrace();
            lan = null;
        }
        return lan;
    }

    /**
     * Requests lexicon and emoji version info for a language unless its state is 1 or 3.
     */
    public static void requestLanguageUpdate(LanBean lan) {
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }

        // States 1 and 3 send nothing; any other state, including 0, builds both requests.
        switch (lan.state) {
            case 1:
            case 3:
                break;
            default:
                // Build emoji version request
                Map<String, String> params = new HashMap<String, String>();
                params.put("abbreviation", lan.abbreviation);
                Locale loc = Locale.getDefault();
                params.put("locallang", loc.getLanguage() + "_" + loc.getCountry());
                String facesUrl = UrlBuilder.buildUrl(ServerUrls.FACES_MAPPING, params);
                JsonObjectRequest facesRequest = new JsonObjectRequest(
                        Request.Method.GET, facesUrl, (JSONObject) null,
                        new EmojiVersionListener(lan), new IgnoreErrorListener()
                );

                // Build lexicon increment request
                String wordsUrl = UrlBuilder.buildUrl(ServerUrls.WORDS_INCREMENT, params);
                // Only this lexicon request is enqueued here; the emoji request is passed to
                // LexiconVersionListener and is not sent by this method.
                JsonObjectRequest wordsRequest = new JsonObjectRequest(
                        Request.Method.GET, wordsUrl, (JSONObject) null,
                        new LexiconVersionListener(lan, facesRequest), new IgnoreErrorListener()
                );
                RequestQueues.getInstance();
                RequestQueues.enqueueRequest(wordsRequest);
                break;
        }
    }

    /**
     * Syncs version data for all local languages with the server.
     */
    public static void syncLanguageVersions() {
        // Unlike uploadStaleLanguages there is no connectivity check or isUsed filter, so every
        // stored language is included; with none, abbreviation is sent as an empty string.
        List<LanBean> languages = ThemeDatabase.getInstance().getLanguages();
        StringBuilder codes = new StringBuilder();
        for (LanBean lb : languages) {
            if (codes.length() == 0)
                codes.append(lb.abbreviation);
            else
                codes.append("," + lb.abbreviation);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("abbreviation", codes.toString());
        Locale loc = Locale.getDefault();
        params.put("locallang", loc.getLanguage() + "_" + loc.getCountry());
        HitapLog.logInfo(TAG, "locallang：" + loc.getLanguage() + "_" + loc.getCountry());

        String wordsUrl = UrlBuilder.buildUrl(ServerUrls.WORDS_INCREMENT, params);
        // The lexicon and emoji requests are independent, each with its own listener over the same
        // list, and their errors are ignored.
        JsonObjectRequest wordsRequest = new JsonObjectRequest(
                Request.Method.GET, wordsUrl, (JSONObject) null,
                new LexiconIncrementListener(languages), new IgnoreErrorListener()
        );

        String facesUrl = UrlBuilder.buildUrl(ServerUrls.FACES_MAPPING, params);
        JsonObjectRequest facesRequest = new JsonObjectRequest(
                Request.Method.GET, facesUrl, (JSONObject) null,
                new EmojiIncrementListener(languages), new IgnoreErrorListener()
        );
        RequestQueues.getInstance();
        RequestQueues.enqueueRequest(wordsRequest);
        RequestQueues.enqueueRequest(facesRequest);
    }

    /**
     * Reads cached JSON if available.
     */
    public static JSONObject readCachedJson(Request<?> request) {
        JSONObject json = null;
        try {
            RequestQueues.getInstance();
            // Looks up the Volley cache by the request's cache key; with no entry the method
            // returns null.
            Cache.Entry entry = RequestQueues.getRequestQueue().getCache().get(request.getCacheKey());
            if (entry != null) {
                NetworkResponse response = new NetworkResponse(entry.data, entry.responseHeaders);
                // Decodes the cached bytes with the charset named in the cached headers before
                // parsing.
                String jsonString = new String(
                        response.data, HttpHeaderParser.parseCharset(response.headers)
                );
                json = new JSONObject(jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Loads only "isUsed" enabled languages.
     */
    public static List<LanBean> loadUsedLanguages() {
        ThemeDatabase db = ThemeDatabase.getInstance();
        DbUtils dbManager = db.dbManager;
        List<LanBean> result;
        try {
            // Selects rows with isUsed true; a DbException or null result becomes an empty list,
            // so callers can iterate without a null check.
            result = dbManager.findAll(Selector.from(LanBean.class)
                    .where("isUsed", "=", true));
        } catch (DbException e) {
            e.printStackTrace();
            result = null;
        }

        if (result == null) {
            result = new ArrayList<LanBean>();
        }
        return result;
    }

    /**
     * Removes intersection elements from languages list.
     */
    public static List<LanBean> removeLanguages(List<LanBean> remove, List<LanBean> full) {
        // Mutates and returns full itself; matching uses LanBean.equals, each entry of remove
        // drops one occurrence, and a null or empty remove leaves full untouched.
        if (remove != null && remove.size() > 0) {
            for (LanBean rl : remove) {
                if (full.contains(rl)) {
                    full.remove(rl);
                }
            }
        }
        return full;
    }

    /**
     * Loads custom sounds with state 5.
     */
    public static List<CustomSoundBean> loadCustomSounds() {
        ThemeDatabase db = ThemeDatabase.getInstance();
        DbUtils dbManager = db.dbManager;
        List<CustomSoundBean> result;
        try {
            // Only sounds with state 5 are returned; errors give an empty list.
            result = dbManager.findAll(Selector.from(CustomSoundBean.class)
                    .where("state", "=", 5));
        } catch (DbException e) {
            e.printStackTrace();
            result = null;
        }

        if (result == null) {
            result = new ArrayList<CustomSoundBean>();
        }
        return result;
    }

    /**
     * Fetches theme list for current device resolution.
     */
    public static void fetchScreenThemes(ResultCallback<JSONObject> listener) {
        String urlThemeList = ServerUrls.themeListUrl;
        String screenW = null, screenH = null;
        String screenSize = DeviceUtils.getScreenSize(HitapApp.getInstance());
        // DeviceUtils.getScreenSize is expected to give two numbers joined by "X"; if the split
        // doesn't give two parts, screenH stays null and Integer.parseInt throws
        // NumberFormatException.
        String[] size = screenSize.split("X");
        if (size != null && size.length == 2) {
            screenW = size[0];
            screenH = size[1];
        }
        int width = Integer.parseInt(screenH), height = Integer.parseInt(screenW);
        // After this swap the smaller side is always sent as width: "1080X1920" gives width=1920,
        // height=1080, so they swap and send width 1080, height 1920; "1920X1080" gives
        // width=1080, height=1920, no swap, and the same 1080 and 1920 are sent.
        if (width >= height) {
            String temp = screenH;
            screenH = screenW;
            screenW = temp;
        }
        // The SIM country in lower case goes in as "nation".
        String nation = DeviceUtils.getSimCountryLower(HitapApp.getInstance().getApplicationContext());
        Map<String, String> param = new HashMap<String, String>();
        param.put("width", screenH);
        param.put("height", screenW);
        param.put("nation", nation);
        String url = UrlBuilder.buildUrl(urlThemeList, param);
        // The network outcome reaches the listener through JsonSuccessAdapter and ErrorAdapter.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new JsonSuccessAdapter(listener),
                new ErrorAdapter(listener));
        RequestQueues.getInstance();
        RequestQueues.enqueueRequest(request);
        // Checked after enqueueing: a cached copy of the same URL is passed to listener.onSuccess
        // synchronously, independent of the queued request's own outcome.
        JSONObject cache = readCachedJson(request);
        if (cache != null) {
            listener.onSuccess(cache);
        }
    }

    /**
     * Loads themes with state 5, ordered by id.
     */
    public static List<ThemeBean> loadSelectedThemes() {
        ThemeDatabase db = ThemeDatabase.getInstance();
        DbUtils dbManager = db.dbManager;
        List<ThemeBean> resultSelected;
        try {
            // Only themes with state 5 are returned, ordered by the id column.
            resultSelected = dbManager.findAll(Selector.from(ThemeBean.class)
                    .where("state", "=", 5).orderBy("id"));
        } catch (DbException e) {
            e.printStackTrace();
            resultSelected = null;
        }

        if (resultSelected == null) {
            resultSelected = new ArrayList<ThemeBean>();
        }
        return resultSelected;
    }

    /**
     * Excluded selected theme list from all themes.
     */
    public static List<ThemeBean> excludeThemes(List<ThemeBean> selected, List<ThemeBean> all) {
        // Works on a copy, so all is left unchanged.
        List<ThemeBean> results = new ArrayList<ThemeBean>();
        results.addAll(all);
        if (selected != null && selected.size() > 0) {
            // On removal, size-- and i-- keep the index on the element that slid into place: for
            // [A,B,C] with B selected, B is removed at i=1, i drops to 0 and the loop next checks
            // C at index 1.
            for (int i = 0, size = results.size(); i < size; i++) {
                ThemeBean theme = results.get(i);
                for (int j = 0; j < selected.size(); j++) {
                    ThemeBean mealTheme = selected.get(j);
                    // Selected themes with a null themeId never match and remove nothing.
                    if (null != mealTheme.themeId && mealTheme.themeId.equals(theme.themeId)) {
                        results.remove(i);
                        size--;
                        i--;
                        break;
                    }
                }
            }
        }
        return results;
    }
    
    /**
     * Loads all themes from local database.
     */
    public static List<ThemeBean> loadAllThemes() {
        ThemeDatabase db = ThemeDatabase.getInstance();
        DbUtils dbManager = db.dbManager;
        List<ThemeBean> result;
        try {
            // Returns every stored theme; errors give an empty list.
            result = dbManager.findAll(ThemeBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            result = null;
        }
        if (result == null) {
            result = new ArrayList<ThemeBean>();
        }
        return result;
    }
    
    /**
     * Find a theme by ID from local database.
     */
    public static ThemeBean findTheme(String themeId) {
        ThemeDatabase db = ThemeDatabase.getInstance();
        DbUtils dbManager = db.dbManager;
        ThemeBean theme;
        try {
            // Catches any Exception, not only DbException, returning null.
            theme = (ThemeBean) dbManager.findFirst(Selector.from(ThemeBean.class)
                    .where("themeId", "=", themeId));
        } catch (Exception e) {
            theme = null;
            e.printStackTrace();
        }
        return theme;
    }

    /**
     * Merges local update states into the theme list.
     */
    public static List<ThemeBean> mergeThemeStates(List<ThemeBean> themes, List<ThemeBean> states) {
        // Copies states onto themes in place and returns the same list; with several matching
        // state beans the last one in states wins, and null or empty inputs return themes
        // unchanged.
        if (states != null && states.size() > 0) {
            if (themes != null && themes.size() > 0) {
                for (int i = 0; i < themes.size(); i++) {
                    ThemeBean theme = themes.get(i);
                    for (int j = 0; j < states.size(); j++) {
                        ThemeBean stateBean = states.get(j);
                        // Each theme in themes needs a non-null themeId, since equals is called on
                        // it.
                        if (theme.themeId.equals(stateBean.themeId)) {
                            theme.state = stateBean.state;
                        }
                    }
                }
            }
        }
        return themes;
    }

    /**
     * Syncs language config states with the server.
     */
    public static void syncLanguageStates() {
        // Joins every stored abbreviation as syncLanguageVersions does but sends no locallang.
        List<LanBean> languages = ThemeDatabase.getInstance().getLanguages();
        StringBuilder codes = new StringBuilder();
        for (LanBean lb : languages) {
            if (codes.length() == 0)
                codes.append(lb.abbreviation);
            else
                codes.append("," + lb.abbreviation);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("abbreviation", codes.toString());
        String url = UrlBuilder.buildUrl(ServerUrls.LANGUAGE_CONFIG, params);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url, (JSONObject) null,
                new IniUpdateCallback(languages), new PrintStackErrorListener()
        );
        RequestQueues.getInstance();
        RequestQueues.enqueueRequest(request);
    }

    /**
     * Requests cloud-search toggle state for a language.
     */
    public static void requestCloudSearch(String value) {
        String lang = value;
        // "en" becomes "en_US" in the URL and body, but the preference key below is formatted with
        // the original value.
        if ("en".equals(value)) {
            lang = "en_US";
        }
        String url = String.format(ServerUrls.langSupportUrl, lang);
        JSONObject param = new JSONObject();
        try {
            param.put("lang", lang);
        } catch (JSONException e) {
        }
        // This localized string is the preference key that CloudSearchListener writes the answer
        // to.
        String text = HitapApp.getInstance().getApplicationContext().getResources()
                .getString(R.string.pref_support_cloud_search, value);
        Response.Listener listener = new CloudSearchListener(text);
        Response.ErrorListener error = new IgnoreErrorListener();
        JsonObjectRequest json = new JsonObjectRequest(
                Request.Method.POST, url, param, listener, error
        );
        RequestQueues.getInstance();
        RequestQueues.enqueueRequest(json);
    }

    /**
     * Generic GET request that returns JSONObject.
     */
    public static void requestJson(String url, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
        // Both forwarders accept a null listener; requestJson then enqueues the GET without
        // delivering its result.
        Response.Listener jrl = new JsonResponseForwarder(listener);
        Response.ErrorListener errl = new ErrorForwarder(errorListener);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, (JSONObject) null, jrl, errl
        );
        RequestQueues.getInstance();
        RequestQueues.enqueueRequest(jsonObjectRequest);
    }

    /**
     * Download emoji or other files via xUtils.
     */
    public static void downloadFile(final String url, final String filePath,
                                  final RequestCallBack<File> downloadListener) {
        // A null path is logged and the download is not started.
        if (filePath == null) {
            HitapLog.logInfo(TAG, "downloadEmojiOrThird() -> filePath is null");
            return;
        }
        HttpUtils httpUtils = HttpClientHolder.getInstance().httpUtils;
        File file = new File(filePath);
        File parentFolder = file.getParentFile();
        // A bare file name has no parent folder and is rejected the same way.
        if (parentFolder == null) {
            HitapLog.logInfo(TAG, "downloadEmojiOrThird() -> folder is null");
            return;
        }
        if (!parentFolder.exists()) {
            // The result of mkdirs is not checked; a folder that can't be created surfaces only
            // through the download callback.
            parentFolder.mkdirs();
        }
        // Any existing file is deleted first, so the download never continues from an old file.
        if (file.exists()) {
            file.delete();
        }
        httpUtils.download(url, filePath, true, downloadListener);
    }

    /**
     * Fetches a string response.
     */
    public static void fetchString(String nation, Response.Listener<String> listener) {
        // The nation value is formatted into the URL; the response is logged before reaching
        // listener, and errors are only logged.
        String url = String.format(ServerUrls.nationSwitchUrl, nation);
        StringRequest request = new StringRequest(
                Request.Method.GET, url,
                new StringResponseLogger(listener),
                new ErrorLogger());
        RequestQueues.getInstance();
        RequestQueues.enqueueImageRequest(request);
    }
}
