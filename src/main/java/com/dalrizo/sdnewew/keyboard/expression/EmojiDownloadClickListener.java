/*
 * On a click it hands the given callback to the shared ThirdManager, asks the server for the
 * third-party package list, and starts the download animation at once.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.view.View;

import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.settings.data.DataManager;

final class EmojiDownloadClickListener implements View.OnClickListener {
    final com.lidroid.xutils.http.callback.RequestCallBack callback;
    final EmojiPanelView owner;

    EmojiDownloadClickListener(EmojiPanelView emojiPanelView, com.lidroid.xutils.http.callback.RequestCallBack callback) {
        owner = emojiPanelView;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        ThirdManager thirdManaer = ThirdManager.getInstance();
        // Set before the request is made, because the response and error listeners reach the
        // callback only through the manager.
        thirdManaer.callback = callback;
        ThirdResponseListener thirdResponseListener = new ThirdResponseListener(thirdManaer);
        ThirdErrorListener thirdErrorListener = new ThirdErrorListener(thirdManaer);
        DataManager.requestJson(ServerUrls.THIRD_FILE_URL, thirdResponseListener, thirdErrorListener);
        owner.mainHandler.post(new ShowDownloadedRunnable(this));
    }
}
