/*
 * Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (the library is not served): file downloads
 * (with resume) and multipart form posts over HttpURLConnection, run on a small pool of worker
 * threads, with the callbacks on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Starts requests; each returns the HttpHandler that can cancel it. */
public class HttpUtils {
    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Downloads url into the file at target, starting afresh. */
    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return download(url, target, false, callback);
    }

    /**
     * Downloads url into the file at target. With autoResume, a partial file there is continued
     * with a Range request (and replaced when the server sends the whole file again).
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume,
            RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>(url, null, new File(target), autoResume,
                callback, mainHandler, TIMEOUT_MS);
        executor.execute(handler);
        return handler;
    }

    /** Sends params as a multipart/form-data POST; the response body comes back as a String. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callback) {
        HttpHandler<T> handler = new HttpHandler<T>(url,
                params != null ? params : new RequestParams(), null, false, callback, mainHandler,
                TIMEOUT_MS);
        executor.execute(handler);
        return handler;
    }
}
