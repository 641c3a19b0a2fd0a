/*
 * Posted to the panel's main handler after a successful third-party download to rebuild the third
 * panel; any exception from the rebuild is swallowed.
 */
package com.dalrizo.sdnewew.keyboard.expression;

final class DownloadRetryRunnable implements Runnable {
    final EmojiDownloadCallback owner;

    DownloadRetryRunnable(EmojiDownloadCallback emojiDownloadCallback) {
        owner = emojiDownloadCallback;
    }
    @Override
    public final void run() {
        try {
            owner.owner.refreshThirdPanel();
        }catch(Exception e) {

        }
    }
}
