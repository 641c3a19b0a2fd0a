/*
 * Posted when an emoji download fails: it stops the download animation and restores the static
 * download image on the panel's button.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import com.dalrizo.sdnewew.R;

final class SymbolDownloadStopRunnable implements Runnable {
    final SymbolDownloadCallback owner;

    SymbolDownloadStopRunnable(SymbolDownloadCallback symbolDownloadCallback) {
        owner = symbolDownloadCallback;
    }
    @Override
    public final void run() {
        owner.owner.downloadAnimation.stop();
        owner.owner.downloadButton.setBackgroundResource(R.drawable.emoji_download);

    }
}
