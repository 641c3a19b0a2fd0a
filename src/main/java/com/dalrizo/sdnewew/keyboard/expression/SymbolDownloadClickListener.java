/*
 * Handles a tap on the emoji download button in one of two ways. When Google Play is installed it
 * opens the store page for a fixed package and downloads nothing. Otherwise it gives the callback
 * to the shared EmojiManager, requests the emoji list from the server and starts the download
 * animation.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.view.View;

import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiErrorListener;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiListResponseListener;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiManager;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.util2.AppUtils;

final class SymbolDownloadClickListener implements View.OnClickListener {
    final com.lidroid.xutils.http.callback.RequestCallBack callback;
    final EmojiPanelView owner;

    SymbolDownloadClickListener(EmojiPanelView emojiPanelView, com.lidroid.xutils.http.callback.RequestCallBack callback) {
        owner = emojiPanelView;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (AppUtils.isGooglePlayInstalled(owner.context)) {
            AppUtils.openGooglePlay(owner.context, "com.hitap2.emoji");
        } else {
            // Download emoji from server
            EmojiManager emojiManager = EmojiManager.getInstance();
            // Stored on the manager before the request, since the list listeners reach the
            // callback only through the manager.
            emojiManager.downloadCallback = callback;
            EmojiListResponseListener emojiListResponseListener = new EmojiListResponseListener(emojiManager);
            EmojiErrorListener emojiErrorListener = new EmojiErrorListener(emojiManager);
            DataManager.requestJson(ServerUrls.EMOJI_FACES_URL,
                    emojiListResponseListener, emojiErrorListener);
            owner.mainHandler.post(new ShowSymbolRunnable(this));
        }
    }
}
