/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest (the library is not served):
 * only its HttpMethod names are used.
 */
package com.lidroid.xutils.http.client;

/** Holds the request methods that HttpUtils.send takes. */
public final class HttpRequest {

    private HttpRequest() {
    }

    /** The HTTP request methods (the app only posts). */
    public enum HttpMethod {
        POST
    }
}
