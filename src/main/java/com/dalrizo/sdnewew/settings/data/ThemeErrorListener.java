package com.dalrizo.sdnewew.settings.data;

/**
 * Image load failures are dropped, so no theme notice is shown in that case.
 */
final class ThemeErrorListener implements com.a.a.u {

    final ThemeCheckListener owner;

    ThemeErrorListener(ThemeCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public final void a(com.a.a.aa error) {
        // ignore
    }

}
