package com.dalrizo.sdnewew.keyboard.expression;

import java.io.File;

final class EmojiDownloadCallback extends com.lidroid.xutils.d.a.d<File> {
    final EmojiPanelView owner;

    EmojiDownloadCallback(EmojiPanelView emojiPanelView) {
        owner = emojiPanelView;
    }
    @Override
    public final void a(com.lidroid.xutils.c.c error, String msg) {
        owner.mainHandler.post(new DownloadStopRunnable(this));

    }

    @Override
    public final void a(com.lidroid.xutils.d.h<File> responseInfo) {
        owner.mainHandler.post(new DownloadRetryRunnable(this));
    }
}
