/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (the library is not served):
 * the failure handed to RequestCallBack.onFailure, with the HTTP status when there was one.
 */
package com.lidroid.xutils.exception;

/** A failed HTTP request: a status other than 2xx, or an I/O error (the cause). */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(int statusCode, String message) {
        super(statusCode + " " + message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
