/*
 * Sound and vibration settings screen. Two checkboxes write inputState.soundEnabled and
 * vibrateEnabled, and two seek bars show the levels stored in AppPrefs. onCreate loads the stored
 * state and enables each seek bar and its lower/raise views to match its checkbox.
 * onCheckedChanged keeps that pairing whenever a box changes and then posts an event on the
 * default EventBus. Seek bar drags go to a VoiceSeekBarListener built with this activity;
 * voiceVolume, vibrateVolume and customSound are package-private, so it can reach them.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.util.MathUtil;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.settings.AppPrefs;

import org.greenrobot.eventbus.EventBus;

/**
 * 声音震动设置
 */
public class SettingVoiceActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private InputState inputState;
    private SeekBar voiceSeekBar;
    private View voiceRaiseView;
    private View voiceLowerView;
    private SeekBar vibrateSeekBar;
    private View vibrateRaiseView;
    private View vibrateLowerView;

    SoundPlayer customSound;
    /**
     * Voice level from 0 to 8, read from the voice_volume pref in onCreate with default 1.
     */
    int voiceVolume;
    int vibrateVolume;
    private AppPrefs settings;

    /**
     * This single listener serves both seek bars, so it must tell them apart by the SeekBar it
     * receives.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new VoiceSeekBarListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_voice_activity);
        settings = AppPrefs.getInstance();
        inputState = HitapApp.getInstance().inputState;
        customSound = SoundPlayer.getInstance();

        RelativeLayout headView = (RelativeLayout) findViewById(R.id.headview);
        TextView title = (TextView) headView.findViewById(R.id.title);
        title.setText(R.string.setting_name_voice);

        RelativeLayout layout = (RelativeLayout) headView.findViewById(R.id.setting_title_back_ll);
        layout.setOnClickListener(new VoiceCloseListener(this));

        voiceSeekBar = (SeekBar) findViewById(R.id.sb_voice);
        // setMax(8) gives nine positions, 0 to 8, and setProgress clamps any larger stored value
        // to 8.
        voiceSeekBar.setMax(8);
        voiceVolume = AppPrefs.getIntResPref(R.string.voice_volume, 1);
        voiceSeekBar.setProgress(voiceVolume);
        voiceSeekBar.setOnSeekBarChangeListener(seekBarListener);

        vibrateSeekBar = (SeekBar) findViewById(R.id.sb_vibrate);
        vibrateSeekBar.setMax(8);
        // Vibration level from the vibrate_volume pref, default 0, on the same 0 to 8 scale.
        vibrateVolume = AppPrefs.getIntResPref(R.string.vibrate_volume, 0);
        vibrateSeekBar.setProgress(vibrateVolume);
        vibrateSeekBar.setOnSeekBarChangeListener(seekBarListener);

        boolean soundState = inputState.soundEnabled.get();
        boolean vibrateState = inputState.vibrateEnabled.get();
        // Going by the ids they load, cbAutoSuggest is the sound box and cbSound is the vibration
        // box.
        CheckBox cbAutoSuggest = (CheckBox) findViewById(R.id.cb_sound);
        CheckBox cbSound = (CheckBox) findViewById(R.id.cb_vibrate);
        // Each box is checked before its listener is attached, so restoring the saved state
        // neither writes inputState nor posts an event.
        cbAutoSuggest.setChecked(soundState);
        cbAutoSuggest.setOnCheckedChangeListener(this);
        cbSound.setChecked(vibrateState);
        cbSound.setOnCheckedChangeListener(this);
        voiceSeekBar.setEnabled(soundState);
        vibrateSeekBar.setEnabled(vibrateState);
        voiceLowerView = findViewById(R.id.iv_voice_lower);
        voiceRaiseView = findViewById(R.id.iv_voice_raise);
        vibrateLowerView = findViewById(R.id.iv_vibrate_lower);
        vibrateRaiseView = findViewById(R.id.iv_vibrate_raise);
        voiceLowerView.setEnabled(soundState);
        voiceRaiseView.setEnabled(soundState);
        vibrateLowerView.setEnabled(vibrateState);
        vibrateRaiseView.setEnabled(vibrateState);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_sound: {
                // The new state goes straight into inputState; this screen has no separate save
                // step.
                inputState.soundEnabled.set(isChecked);
                voiceSeekBar.setEnabled(isChecked);
                voiceLowerView.setEnabled(isChecked);
                voiceRaiseView.setEnabled(isChecked);
                break;
            }
            case R.id.cb_vibrate: {
                inputState.vibrateEnabled.set(isChecked);
                vibrateSeekBar.setEnabled(isChecked);
                vibrateLowerView.setEnabled(isChecked);
                vibrateRaiseView.setEnabled(isChecked);
                break;
            }
            default: {
                break;
            }
        }
        // The event is posted after every change, including a button id that matches neither case.
        EventBus.getDefault().post(new MathUtil());
    }

}
