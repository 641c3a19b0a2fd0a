package com.dalrizo.sdnewew.settings.data;

/**
 * Calls onFailure without the error details, and skips a null callback.
 */
public final class ErrorAdapterB implements com.a.a.u {

    final ResultCallback callback;

    public ErrorAdapterB(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(com.a.a.aa error) {
        if (callback != null) {
            callback.onFailure();
        }
    }

}
