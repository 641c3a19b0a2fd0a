package com.dalrizo.sdnewew.keyboard.expression;

import java.io.File;

final class SymbolDownloadCallback extends com.lidroid.xutils.d.a.d<File> {
    final EmojiPanelView owner;

    SymbolDownloadCallback(EmojiPanelView emojiPanelView) {
        owner = emojiPanelView;
    }
    @Override
    public final void a(com.lidroid.xutils.c.c error, String msg) {
        owner.mainHandler.post(new SymbolDownloadStopRunnable(this));

    }

    @Override
    public final void a(com.lidroid.xutils.d.h<File> responseInfo) {
        owner.mainHandler.post(new SymbolRetryRunnable(this));
    }
}
