package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.text.TextUtils;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.util2.IniFile;

import com.funny.dlibrary.ui.android.library.InputState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Key sounds and vibration. The sound set is the [Key_Voices] section of a theme or custom sound
 * ini (V_VOICE_DEFAULT, V_VOICE_toolbar, ... = sound file); a key plays the file its V_VOICE
 * names, or the default one.
 */
public final class SoundPlayer
{
    private static SoundPlayer instance;

    public SoundPool soundPool;
    /** Sound ids by sound file name, and by sound folder for the panel previews. */
    public Map<String, Integer> soundIds = new HashMap<String, Integer>();
    /** The sound files of the loaded set. */
    public List<String> sounds = new ArrayList<String>();
    public float volume;
    private String defaultSound;
    private String pendingSound;
    private int streamId;
    private Vibrator vibrator;

    public static synchronized SoundPlayer getInstance()
    {
        if (instance == null)
        {
            instance = new SoundPlayer();
        }
        return instance;
    }

    private SoundPlayer()
    {
        Context context = HitapApp.getInstance();
        volume = AppPrefs.getIntResPref(R.string.voice_volume, 1) / 8.0f;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** The file part of a V_VOICE value ("file.mp3[,...]"). */
    public static String parseSoundFile(String value)
    {
        if (value == null)
        {
            return null;
        }
        int comma = value.indexOf(',');
        return (comma >= 0 ? value.substring(0, comma) : value).trim();
    }

    /** Drops the loaded set and loads the [Key_Voices] of this ini from dir. */
    public void loadSound(IniFile ini, String dir)
    {
        loadSounds(ini, dir);
    }

    public void loadSounds(IniFile ini, String dir)
    {
        stopAll();
        Map<String, String> voices = ini != null ? ini.getSection("Key_Voices") : null;
        if (voices == null || dir == null)
        {
            return;
        }
        if (soundPool == null)
        {
            soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
        }
        for (Map.Entry<String, String> entry : voices.entrySet())
        {
            String file = parseSoundFile(entry.getValue());
            if (TextUtils.isEmpty(file) || soundIds.containsKey(file) || !new File(dir + file).isFile())
            {
                continue;
            }
            soundIds.put(file, soundPool.load(dir + file, 1));
            sounds.add(file);
            if ("V_VOICE_DEFAULT".equalsIgnoreCase(entry.getKey()))
            {
                defaultSound = file;
            }
        }
    }

    /** Sound and vibration of a key press, as the settings allow. */
    public void play(int code, String name)
    {
        InputState state = HitapApp.getInstance().inputState;
        if (state.soundEnabled.get())
        {
            play(code, name, volume);
        }
        if (state.vibrateEnabled.get())
        {
            vibrate(AppPrefs.getIntResPref(R.string.vibrate_volume, 2));
        }
    }

    public void play(int code, String name, float level)
    {
        Integer id = name != null ? soundIds.get(name) : null;
        if (id == null && defaultSound != null)
        {
            id = soundIds.get(defaultSound);
        }
        if (id != null && soundPool != null && level > 0)
        {
            streamId = soundPool.play(id, level, level, 1, 0, 1.0f);
        }
    }

    public void playSound(int code, String name)
    {
        play(code, name);
    }

    /** Chooses the sound that the next play() makes. */
    public void setSound(int code, String name)
    {
        pendingSound = name;
    }

    public void play()
    {
        play(0, pendingSound);
    }

    public void setVolume(String dir, float level)
    {
        volume = level;
    }

    public void setVolume(int code, String name, float level)
    {
        volume = level;
    }

    public void saveVolume()
    {
        AppPrefs.setIntRes(R.string.voice_volume, Math.round(volume * 8));
    }

    public void stop()
    {
        if (soundPool != null && streamId != 0)
        {
            soundPool.stop(streamId);
        }
    }

    /** Stops and unloads the loaded set. */
    public void stopAll()
    {
        stop();
        if (soundPool != null)
        {
            for (Integer id : soundIds.values())
            {
                soundPool.unload(id);
            }
        }
        soundIds.clear();
        sounds.clear();
        defaultSound = null;
    }

    /** Vibrates for a strength of 0 to 8 (10 ms a step). */
    public void vibrate(int strength)
    {
        if (vibrator != null && strength > 0)
        {
            vibrator.vibrate(strength * 10L);
        }
    }

    public void stopVibrate()
    {
        if (vibrator != null)
        {
            vibrator.cancel();
        }
    }
}
