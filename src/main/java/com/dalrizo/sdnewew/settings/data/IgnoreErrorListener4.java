package com.dalrizo.sdnewew.settings.data;

/**
 * Swallows the error; nothing is reported or logged.
 */
final class IgnoreErrorListener4 implements com.a.a.u {

    @Override
    public final void a(com.a.a.aa error) {
        // ignore
    }

}
