package com.dalrizo.sdnewew.settings.data;

/**
 * Errors are swallowed here, with no log and no callback.
 */
final class IgnoreErrorListener3 implements com.a.a.u {

    @Override
    public final void a(com.a.a.aa error) {
        // ignore
    }

}
