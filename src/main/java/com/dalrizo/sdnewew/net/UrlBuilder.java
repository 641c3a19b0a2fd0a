package com.dalrizo.sdnewew.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** Builds a GET address from a base address and query parameters. */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /** Returns base followed by "?k=v&..." with each value URL-encoded. */
    public static String buildUrl(String base, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(base);
        char sep = base.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(sep).append(entry.getKey()).append('=').append(encode(entry.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
