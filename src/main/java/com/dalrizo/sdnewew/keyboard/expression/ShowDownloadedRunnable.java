/*
 * Posted when a third-party download starts: it sets the panel's animation drawable as the
 * download button background and starts it playing.
 */
package com.dalrizo.sdnewew.keyboard.expression;

final class ShowDownloadedRunnable implements Runnable {
    final EmojiDownloadClickListener owner;

    ShowDownloadedRunnable(EmojiDownloadClickListener emojiDownloadClickListener) {
        owner = emojiDownloadClickListener;
    }
    @Override
    public final void run() {
        owner.owner.downloadButton.setBackgroundDrawable(owner.owner.downloadAnimation);
        owner.owner.downloadAnimation.start();
    }
}
