package com.dalrizo.sdnewew.keyboard.expression;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets through the picture files of the third-party expression folders (png, jpg, jpeg, gif).
 */
final class ImageFileFilter implements FileFilter {
    final EmojiPanelView owner;

    ImageFileFilter(EmojiPanelView emojiPanelView) {
        owner = emojiPanelView;
    }

    @Override
    public final boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif"));
    }
}
