/*
 * Maps the 0–8 slider to a player volume as it moves, and persists it only when a drag ends.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import android.widget.SeekBar;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;

/**
 * 音量调节滑块值改变处理类
 */
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final CustomSoundPanel panel;

    VolumeSeekListener(CustomSoundPanel customSoundPanel) {
        this.panel = customSoundPanel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sb_sound:
                // Eight steps: progress 6 gives 0.75; fromUser is ignored, so a programmatic
                // setProgress changes the volume too.
                float volume = progress / 8.0f;
                CustomSoundBean item = panel.adapter.usedBean;
                if (item != null) {
                    panel.soundManager.setVolume(item.soundDir, volume);
                } else {
                    // With no sound chosen in this panel, the volume goes through the other
                    // setVolume overload with 0 and null.
                    panel.soundManager.setVolume(0, null, volume);
                }
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // 拖动开始
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Stored as the raw step 0–8, the same value the panel reads back when it is built.
        AppPrefs.setIntRes(R.string.voice_volume, seekBar.getProgress());
        panel.soundManager.saveVolume();
    }
}
