package com.dalrizo.sdnewew;

/**
 * Every server address the app calls, built from one base address. The base comes from the
 * system property {@link #BASE_URL_PROPERTY} (set by the test and start runs to the local
 * stand-in server) and defaults to this machine; {@link #setBaseUrl(String)} rebuilds them all.
 * Names with %s are filled by the callers through String.format.
 */
public final class ServerUrls {

    /** System property that holds the base address, e.g. "http://127.0.0.1:8080/". */
    public static final String BASE_URL_PROPERTY = "sdnewew.server.url";

    /** Used when the property is not set. */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    public static String baseUrl;

    // Expression packs: {data:[{version,fileUrl}]}
    public static String EMOJI_FACES_URL;
    public static String THIRD_FILE_URL;

    // Language increments (?abbreviation=a,b&locallang=ll_CC) and INI configs
    public static String WORDS_INCREMENT;
    public static String FACES_MAPPING;
    public static String wordsIncrementUrl;
    public static String LANGUAGE_CONFIG;

    // User word usage upload
    public static String USER_WORDS_SWITCH;
    public static String UPLOAD_URW;

    // Notices, switches and lists
    public static String ADS_URL;
    /** %s = language, e.g. en_US. */
    public static String langSupportUrl;
    /** %s = SIM country. */
    public static String nationSwitchUrl;
    public static String themeListUrl;
    public static String languagesListUrl;
    public static String audioListUrl;
    /** %s = abbreviation, %s = "ARM" or "x86". */
    public static String wordsLabDownloadUrl;
    public static String updateUrl;

    // Reports
    public static String errorLogUrl;
    public static String launchLogUrl;
    public static String transformUrl;
    public static String langKeyboardUrl;
    public static String addressBookUrl;
    public static String iwfmUrl;
    public static String transformPushUrl;
    public static String behaviorUseUrl;
    public static String marketingActiveUrl;
    public static String themeUseUrl;

    static {
        setBaseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    }

    private ServerUrls() {
    }

    /** Points every address at the given base (a trailing "/" is added when missing). */
    public static synchronized void setBaseUrl(String base) {
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        baseUrl = base;
        EMOJI_FACES_URL = base + "expression/emoji";
        THIRD_FILE_URL = base + "expression/third";
        WORDS_INCREMENT = base + "language/words_increment";
        FACES_MAPPING = base + "language/faces_mapping";
        wordsIncrementUrl = WORDS_INCREMENT;
        LANGUAGE_CONFIG = base + "language/config";
        USER_WORDS_SWITCH = base + "userwords/switch";
        UPLOAD_URW = base + "userwords/upload";
        ADS_URL = base + "notice/ads";
        langSupportUrl = base + "language/cloud_support/%s";
        nationSwitchUrl = base + "comment/switch/%s";
        themeListUrl = base + "theme/list";
        languagesListUrl = base + "language/list";
        audioListUrl = base + "sound/list";
        wordsLabDownloadUrl = base + "language/lexicon/%s/%s";
        updateUrl = base + "update/check";
        errorLogUrl = base + "report/error";
        launchLogUrl = base + "report/launch";
        transformUrl = base + "report/transform";
        langKeyboardUrl = base + "report/lang_keyboard";
        addressBookUrl = base + "report/address_book";
        iwfmUrl = base + "report/iwfm";
        transformPushUrl = base + "report/transform_push";
        behaviorUseUrl = base + "report/behavior";
        marketingActiveUrl = base + "report/marketing";
        themeUseUrl = base + "report/theme_use";
    }

    /** Whether this is a debug build; this build is a release build. */
    public static boolean isDebugBuild() {
        return false;
    }

    /** Whether this is an internal (test channel) build; this build is not. */
    public static boolean isInternalBuild() {
        return false;
    }
}
