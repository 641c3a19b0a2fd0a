package com.dalrizo.sdnewew.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.dalrizo.sdnewew.settings.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The launcher on a first run, with the keyboard not enabled yet: it opens the system's input
 * method settings with the tips screen over them; a later launch goes straight to the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Test
    public void firstRunSendsTheUserToTheInputMethodSettingsThenTheHub() {
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // The tips screen is started last, over the system's settings.
        assertEquals(ChooseInputMethodTips.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        Intent settings = shadow.getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.getAction());
        assertFalse(AppPrefs.getInstance().isFirstBeSelected());

        // A later launch finishes in onCreate, which Android answers without a resume.
        RecommendActivity again = Robolectric.buildActivity(RecommendActivity.class).create().get();
        assertTrue(again.isFinishing());
        assertEquals(SettingOneActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
