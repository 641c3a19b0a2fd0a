package com.dalrizo.sdnewew.keyboard.expression.emoji;

import com.a.a.aa;
import com.a.a.u;

public final class EmojiErrorListener implements u {

    final EmojiManager manager;

    public EmojiErrorListener(EmojiManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a(aa error) {
        // Every error is reported as "server failure"; nothing happens without a callback.
        if (manager.downloadCallback != null)
            manager.downloadCallback.a(null, "server failure");
    }
}
