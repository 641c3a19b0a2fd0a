package com.dalrizo.sdnewew.settings.data;

final class ErrorLogCallback implements com.a.a.u {
    @Override
    public final void a(com.a.a.aa error) {
        error.printStackTrace();
    }
}
