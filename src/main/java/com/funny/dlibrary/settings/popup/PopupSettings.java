package com.funny.dlibrary.settings.popup;

import com.funny.dlibrary.config.prefs.BooleanSetting;

/**
 * Settings of the key popups: whether a pressed key shows its preview.
 */
public class PopupSettings {
    private final BooleanSetting preview;

    public PopupSettings(BooleanSetting preview) {
        this.preview = preview;
    }

    public boolean isPreviewEnabled() {
        return preview.get();
    }
}
