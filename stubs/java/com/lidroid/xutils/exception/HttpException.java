/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (the library is not served):
 * the failure handed to RequestCallBack.onFailure, with the HTTP status when there was one.
 */
package com.lidroid.xutils.exception;

/** A failed HTTP request: a status other than 2xx (exceptionCode) or an I/O error (cause). */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    private int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    /** The HTTP status code, or 0 when the request failed before one was read. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
