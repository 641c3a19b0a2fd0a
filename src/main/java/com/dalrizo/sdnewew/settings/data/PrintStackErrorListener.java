package com.dalrizo.sdnewew.settings.data;

/**
 * Only prints the error's stack trace; no callback is informed.
 */
public final class PrintStackErrorListener implements com.a.a.u {

    @Override
    public final void a(com.a.a.aa error) {
        error.printStackTrace();
    }

}
