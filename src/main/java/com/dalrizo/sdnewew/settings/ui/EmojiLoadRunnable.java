/*
 * Calls getCategories() on the EmojiRepository singleton and ignores its result, so that lookup
 * runs on whichever thread runs this object.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiRepository;

final class EmojiLoadRunnable implements Runnable {
    final RecommendActivity activity;

    EmojiLoadRunnable(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EmojiRepository.getInstance().getCategories();
    }
}
