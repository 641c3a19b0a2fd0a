/*
 * Connects the strength bar to the SoundPlayer held by the vibrate holder. Every progress change,
 * whether from a drag or from code, plays a vibration at that level. Releasing the thumb saves the
 * level to the vibrate_volume preference and stops the vibration, so the level is saved only when
 * a touch ends.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.widget.SeekBar;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;

/**
 * 震动强度调节Listener
 */
final class VibrateVolumeListener implements SeekBar.OnSeekBarChangeListener {
	final VibrateDialogView owner;

	VibrateVolumeListener(VibrateDialogView dialog) {
		owner = dialog;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (seekBar.getId()) {
			case R.id.sb_vibrate://震动
				owner.controller.themeSound.vibrate(progress);
			default:
				break;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
			case R.id.sb_vibrate://震动
				// For example, dragging to 5 and lifting stores 5, which the dialog reads back as
				// its starting progress the next time it opens.
				AppPrefs.setIntRes(R.string.vibrate_volume, seekBar.getProgress());
				break;
			default:
				break;
		}
		owner.controller.themeSound.stopVibrate();
	}

}
