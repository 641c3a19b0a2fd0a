/*
 * A TextView subclass whose three constructors pass straight to TextView, so it can be built in
 * code or inflated from XML with attributes and a style.
 */
package com.dalrizo.sdnewew.keyboard.expression.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
