package com.dalrizo.sdnewew.settings.data;

/**
 * Errors are discarded silently. No callback runs and nothing is logged.
 */
final class IgnoreErrorListener1 implements com.a.a.u {

    @Override
    public final void a(com.a.a.aa error) {
        // ignore
    }

}
