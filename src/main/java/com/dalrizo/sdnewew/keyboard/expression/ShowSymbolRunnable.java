/*
 * Posted when an emoji download starts from the symbol button: it sets the panel's animation as
 * the download button background and starts it.
 */
package com.dalrizo.sdnewew.keyboard.expression;

final class ShowSymbolRunnable implements Runnable {
    final SymbolDownloadClickListener owner;

    ShowSymbolRunnable(SymbolDownloadClickListener symbolDownloadClickListener) {
        owner = symbolDownloadClickListener;
    }
    @Override
    public final void run() {
        owner.owner.downloadButton.setBackgroundDrawable(owner.owner.downloadAnimation);
        owner.owner.downloadAnimation.start();
    }
}
