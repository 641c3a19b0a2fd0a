/*
 * Tracks the voice and vibration seek bars of SettingVoiceActivity. Each progress change updates
 * the matching activity field and previews the sound or the vibration. Both values are saved to
 * AppPrefs, and the sound stopped, only when a touch drag ends.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.widget.SeekBar;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.util.MathUtil;

import org.greenrobot.eventbus.EventBus;

final class VoiceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  
  final SettingVoiceActivity activity;
  
  VoiceSeekBarListener(SettingVoiceActivity activity) {
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
   */
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }
  
  /* (non-Javadoc)
   * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Both values are written together, whichever bar was moved.
    AppPrefs.setIntRes(R.string.vibrate_volume, activity.vibrateVolume);
    AppPrefs.setIntRes(R.string.voice_volume, activity.voiceVolume);
    activity.customSound.stop();
  }
  
  /* (non-Javadoc)
   * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    switch (seekBar.getId()) {
      case R.id.sb_voice:
        activity.voiceVolume = progress;
        // The preview volume is progress divided by 8: progress 4 plays at 0.5 and progress 8 at
        // 1.0.
        activity.customSound.play(0, null, progress / 8.0f);
        EventBus.getDefault().post(new MathUtil());
        break;
      
      case R.id.sb_vibrate:
        activity.vibrateVolume = progress;
        
        activity.customSound.vibrate(progress);
        break;
      
      default:
        break;
    }
  }
}
