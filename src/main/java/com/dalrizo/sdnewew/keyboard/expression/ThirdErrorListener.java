package com.dalrizo.sdnewew.keyboard.expression;

final class ThirdErrorListener implements com.a.a.u {
    final ThirdManager manager;

    ThirdErrorListener(ThirdManager thirdManager) {
        manager = thirdManager;
    }
    @Override
    public void a(com.a.a.aa error) {
        if(manager.callback != null) {
            manager.callback.a(null, "server failure");
        }
    }
}
