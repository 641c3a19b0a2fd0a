package com.dalrizo.sdnewew.settings.data;

/**
 * Reports a failure through onFailure without any error details. A null callback is ignored.
 */
public final class ErrorAdapter implements com.a.a.u {

    final ResultCallback callback;

    public ErrorAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(com.a.a.aa error) {
        if (callback != null) {
            callback.onFailure();
        }
    }

}
