/*
 * Holds the name TextView of one language row, kept as the row view's tag so recycled rows skip
 * findViewById.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.widget.TextView;

final class LanguageHolder {

    public TextView nameText;

    final LanguageAdapter owner;

    LanguageHolder(LanguageAdapter owner) {
        this.owner = owner;
    }
}
