/*
 * Posted after a failed third-party download: it stops the download animation and puts the static
 * download image back on the panel's button.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import com.dalrizo.sdnewew.R;

final class DownloadStopRunnable implements Runnable {
    final EmojiDownloadCallback owner;

    DownloadStopRunnable(EmojiDownloadCallback emojiDownloadCallback) {
        owner = emojiDownloadCallback;
    }
    @Override
    public final void run() {
        owner.owner.downloadAnimation.stop();
        owner.owner.downloadButton.setBackgroundResource(R.drawable.emoji_download);
    }
}
