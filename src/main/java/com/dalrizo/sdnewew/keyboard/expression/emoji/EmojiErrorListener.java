/*
 * Volley error listener that passes any request error to the manager's current downloadCallback as
 * a failure with a null error and the message "server failure", if a callback is set.
 */
package com.dalrizo.sdnewew.keyboard.expression.emoji;

import com.android.volley.VolleyError;
import com.android.volley.Response;

public final class EmojiErrorListener implements Response.ErrorListener {

    final EmojiManager manager;

    public EmojiErrorListener(EmojiManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (manager.downloadCallback != null)
            manager.downloadCallback.onFailure(null, "server failure");
    }
}
