/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.HttpHandler (the library is not served): one
 * request of HttpUtils, run over HttpURLConnection on a worker thread, with its callbacks posted to
 * the main thread, a download that resumes a partial file (Range) and a cancel.
 */
package com.lidroid.xutils.http;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A running request: a file download (target set) or a form post (params set). */
public class HttpHandler<T> implements Runnable {
    private static final String BOUNDARY = "----xutils-stand-in-boundary";

    private final String url;
    private final RequestParams params;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callback;
    private final Handler mainHandler;
    private final int timeoutMs;
    private volatile boolean cancelled;

    public HttpHandler(String url, RequestParams params, File target, boolean autoResume,
            RequestCallBack<T> callback, Handler mainHandler, int timeoutMs) {
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.callback = callback;
        this.mainHandler = mainHandler;
        this.timeoutMs = timeoutMs;
    }

    /** Stops the transfer at the next block; the callback gets onCancelled and nothing else. */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (cancelled) {
            post(new Event<T>(this, Event.CANCELLED, 0, 0, null, null));
            return;
        }
        post(new Event<T>(this, Event.START, 0, 0, null, null));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            long have = 0;
            if (target != null && autoResume && target.exists()) {
                have = target.length();
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
            }
            if (params != null) {
                writeForm(conn);
            }
            int code = conn.getResponseCode();
            // A 416 reply to a resumed download is reported as success here, with the partial file
            // as the result; xUtils' own HttpHandler treats a 416 as a failure and passes
            // onFailure an HttpException.
            if (code == 416 && have > 0) {
                // The partial file already holds every byte the server has.
                finish(null);
                return;
            }
            if (code < 200 || code >= 300) {
                String message = conn.getResponseMessage();
                fail(new HttpException(code, message), message);
                return;
            }
            InputStream in = conn.getInputStream();
            try {
                if (target != null) {
                    boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                    long done = append ? have : 0;
                    long length = conn.getContentLength();
                    long total = length < 0 ? -1 : done + length;
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    OutputStream out = new FileOutputStream(target, append);
                    try {
                        if (!copy(in, out, done, total)) {
                            return;
                        }
                    } finally {
                        out.close();
                    }
                    finish(null);
                } else {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    if (!copy(in, body, 0, conn.getContentLength())) {
                        return;
                    }
                    finish(body.toString("UTF-8"));
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            if (cancelled) {
                post(new Event<T>(this, Event.CANCELLED, 0, 0, null, null));
            } else {
                fail(new HttpException(e), e.getMessage());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Copies in blocks, reporting progress; false (after posting onCancelled) once cancelled. */
    private boolean copy(InputStream in, OutputStream out, long done, long total) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while (true) {
            if (cancelled) {
                post(new Event<T>(this, Event.CANCELLED, 0, 0, null, null));
                return false;
            }
            n = in.read(buffer);
            if (n < 0) {
                return true;
            }
            out.write(buffer, 0, n);
            done += n;
            // This stub posts an onLoading event after every block of up to 8192 bytes. xUtils'
            // own HttpHandler throttles these progress calls to the callback's rate.
            post(new Event<T>(this, Event.LOADING, total, done, null, null));
        }
    }

    private void writeForm(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        try {
            for (int i = 0; i < params.names.size(); i++) {
                Object value = params.values.get(i);
                out.writeBytes("--" + BOUNDARY + "\r\n");
                String disposition = "Content-Disposition: form-data; name=\"" + params.names.get(i) + "\"";
                if (value instanceof File) {
                    File file = (File) value;
                    out.writeBytes(disposition + "; filename=\"" + file.getName() + "\"\r\n");
                    out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    out.writeBytes(disposition + "\r\n\r\n");
                    out.write(String.valueOf(value).getBytes("UTF-8"));
                }
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + BOUNDARY + "--\r\n");
        } finally {
            out.close();
        }
    }

    @SuppressWarnings("unchecked")
    private void finish(String body) {
        Object result = target != null ? target : body;
        post(new Event<T>(this, Event.SUCCESS, 0, 0, new ResponseInfo<T>((T) result), null));
    }

    private void fail(HttpException error, String message) {
        Event<T> event = new Event<T>(this, Event.FAILURE, 0, 0, null, error);
        event.message = message;
        post(event);
    }

    private void post(Event<T> event) {
        mainHandler.post(event);
    }

    /** One callback call, run on the main thread; dropped after a cancel but for onCancelled. */
    private static final class Event<T> implements Runnable {
        static final int START = 0;
        static final int LOADING = 1;
        static final int SUCCESS = 2;
        static final int FAILURE = 3;
        static final int CANCELLED = 4;

        final HttpHandler<T> handler;
        final int type;
        final long total;
        final long current;
        final ResponseInfo<T> info;
        final HttpException error;
        String message;

        Event(HttpHandler<T> handler, int type, long total, long current, ResponseInfo<T> info,
                HttpException error) {
            this.handler = handler;
            this.type = type;
            this.total = total;
            this.current = current;
            this.info = info;
            this.error = error;
        }

        @Override
        public void run() {
            RequestCallBack<T> callback = handler.callback;
            if (callback == null || (handler.cancelled && type != CANCELLED)) {
                return;
            }
            switch (type) {
                case START:
                    callback.onStart();
                    break;
                case LOADING:
                    callback.onLoading(total, current);
                    break;
                case SUCCESS:
                    callback.onSuccess(info);
                    break;
                case FAILURE:
                    callback.onFailure(error, message);
                    break;
                default:
                    callback.onCancelled();
                    break;
            }
        }
    }
}
