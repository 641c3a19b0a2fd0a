/*
 * Orders files alphabetically by name while ignoring case, so a.png comes before B.png.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator<File> {
    final EmojiPanelView owner;

    FileNameComparator(EmojiPanelView emojiPanelView) {
        owner = emojiPanelView;
    }
    @Override
    public final int compare(File lf, File rf) {
        return lf.getName().compareToIgnoreCase(rf.getName());
    }
}
