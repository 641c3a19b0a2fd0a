/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack (the library is not
 * served). HttpUtils calls every method on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Receives the events of one request: start, progress, then success, failure or cancel. */
public abstract class RequestCallBack<T> {

    /** Before the connection is opened. */
    public void onStart() {
    }

    /** After each block: total bytes expected (-1 when unknown) and bytes done so far. */
    public void onLoading(long total, long current) {
    }

    /** After HttpHandler.cancel() stopped the request; neither onSuccess nor onFailure follows. */
    public void onCancelled() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
