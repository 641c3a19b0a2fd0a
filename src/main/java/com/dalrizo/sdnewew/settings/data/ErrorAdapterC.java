package com.dalrizo.sdnewew.settings.data;

/**
 * Passes only the fact of failure to onFailure. A null callback is ignored.
 */
final class ErrorAdapterC implements com.a.a.u {

    final ResultCallback callback;

    ErrorAdapterC(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(com.a.a.aa error) {
        if (callback != null) {
            callback.onFailure();
        }
    }

}
