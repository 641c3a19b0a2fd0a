/*
 * Passes the outcome of an emoji download to the panel's main handler: failure posts the runnable
 * that stops the animation, and success posts the one that rebuilds the emoji panel.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import java.io.File;

final class SymbolDownloadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<File> {
    final EmojiPanelView owner;

    SymbolDownloadCallback(EmojiPanelView emojiPanelView) {
        owner = emojiPanelView;
    }
    @Override
    public final void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        owner.mainHandler.post(new SymbolDownloadStopRunnable(this));

    }

    @Override
    public final void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
        owner.mainHandler.post(new SymbolRetryRunnable(this));
    }
}
