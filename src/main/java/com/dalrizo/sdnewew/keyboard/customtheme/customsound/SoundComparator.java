/*
 * Orders the sound list: soundType 1 sounds first by ascending audioId, then downloaded (state 5)
 * sounds newest first, then the rest by ascending audioId.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import java.util.Comparator;

final class SoundComparator implements Comparator {
    final CustomSoundPanel panel;

    SoundComparator(CustomSoundPanel customSoundPanel) {
        this.panel = customSoundPanel;
    }

    @Override
    public final int compare(Object bean1, Object bean2) {
        // Raw Comparator: both arguments must be CustomSoundBean or the casts throw.
        CustomSoundBean b1 = (CustomSoundBean) bean1;
        CustomSoundBean b2 = (CustomSoundBean) bean2;
        // 默认音放在最前面
        if (b1.soundType != 1 && b2.soundType == 1) {
            return 1;
        }
        if (b1.soundType == 1 && b2.soundType != 1) {
            return -1;
        }
        if (b1.soundType == 1 && b2.soundType == 1) {
            return b1.audioId - b2.audioId;
        }
        // Past this point neither is soundType 1, and state 5 entries go ahead of all others.
        if (b1.state != 5 && b2.state == 5) {
            return 1;
        }
        if (b1.state == 5 && b2.state != 5) {
            return -1;
        }
        if (b1.state == 5 && b2.state == 5) {
            // Newer first. downloadTime 2000 against 1000 returns a negative value, so the first item sorts
            // ahead.
            return Long.compare(b2.downloadTime, b1.downloadTime);
        }
        // Neither is state 5: ascending audioId, e.g. 12 before 15.
        return b1.audioId - b2.audioId;
    }
}
