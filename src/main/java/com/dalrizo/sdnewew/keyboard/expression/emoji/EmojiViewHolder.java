/*
 * Keeps a recycled grid cell's emoji text view for EmojiAdapter to reuse.
 */
package com.dalrizo.sdnewew.keyboard.expression.emoji;

public final class EmojiViewHolder {
    final EmojiAdapter adapter;
    public EmojiTextView emojiText;

    public EmojiViewHolder(EmojiAdapter adapter) {
        this.adapter = adapter;
    }
}
