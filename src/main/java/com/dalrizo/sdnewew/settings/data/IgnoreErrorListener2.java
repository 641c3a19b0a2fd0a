package com.dalrizo.sdnewew.settings.data;

/**
 * Failures of this request are dropped; nothing is logged or retried.
 */
final class IgnoreErrorListener2 implements com.a.a.u {

    @Override
    public final void a(com.a.a.aa error) {
        // ignore
    }

}
