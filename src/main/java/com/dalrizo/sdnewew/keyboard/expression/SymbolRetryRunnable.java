/*
 * Posted after a successful emoji download to rebuild the emoji panel; any exception from the
 * rebuild is printed, not thrown.
 */
package com.dalrizo.sdnewew.keyboard.expression;

final class SymbolRetryRunnable implements Runnable {
    final SymbolDownloadCallback owner;

    SymbolRetryRunnable(SymbolDownloadCallback symbolDownloadCallback) {
        owner = symbolDownloadCallback;
    }
    @Override
    public final void run() {
        try {
            owner.owner.refreshEmojiPanel();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
