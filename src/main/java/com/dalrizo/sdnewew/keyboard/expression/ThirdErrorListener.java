/*
 * Turns a failed Volley request for the package list into a failure on the manager's current
 * callback, with a null error and a fixed message.
 */
package com.dalrizo.sdnewew.keyboard.expression;

final class ThirdErrorListener implements com.android.volley.Response.ErrorListener {
    final ThirdManager manager;

    ThirdErrorListener(ThirdManager thirdManager) {
        manager = thirdManager;
    }
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if(manager.callback != null) {
            manager.callback.onFailure(null, "server failure");
        }
    }
}
