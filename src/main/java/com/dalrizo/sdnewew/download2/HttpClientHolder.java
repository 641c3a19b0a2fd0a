package com.dalrizo.sdnewew.download2;

import com.lidroid.xutils.HttpUtils;

/**
 * Holds the one HttpUtils that every file download and upload of the app goes through.
 */
public final class HttpClientHolder {

    private static HttpClientHolder instance;

    public final HttpUtils httpUtils = new HttpUtils();

    private HttpClientHolder() {
    }

    public static synchronized HttpClientHolder getInstance() {
        if (instance == null) {
            instance = new HttpClientHolder();
        }
        return instance;
    }
}
