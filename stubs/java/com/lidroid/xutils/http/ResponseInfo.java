/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (the library is not served): the
 * result of a finished request (the downloaded File, or the response body for send).
 */
package com.lidroid.xutils.http;

/** What a finished request hands to RequestCallBack.onSuccess. */
public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
