package com.dalrizo.sdnewew.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.internal.inputmethod.IInputMethodClient;
import com.android.internal.view.IInputMethodManager;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.settings.AppPrefs;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher on a first run, with the keyboard not enabled yet: it opens the system's input
 * method settings with the tips screen over them; a later launch goes straight to the hub. Once
 * the keyboard is enabled, step 2 opens the input method picker.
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

    @Test
    public void touchingStepTwoAfterEnablingOpensThePicker() throws Exception {
        PickerCounter picker = new PickerCounter();
        // The system's input method service, which the picker request reaches.
        ReflectionHelpers.setStaticField(Class.forName("android.view.inputmethod.IInputMethodManagerGlobalInvoker"),
                "sServiceCache", ReflectionHelpers.createDelegatingProxy(IInputMethodManager.class, picker));
        AppPrefs.getInstance().setFirstBeSelected(true);
        ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class).setup();
        RecommendActivity activity = controller.get();

        // The user turns the keyboard on in the system's settings and comes back.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(activity.getPackageName(), FunnyIME.class.getName(), "Keyboard", null)));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        int opened = picker.shown;

        long now = SystemClock.uptimeMillis();
        activity.button2.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.button2.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(opened + 1, picker.shown);
    }

    /** Counts the picker requests that reach the input method service. */
    public static final class PickerCounter {
        int shown;

        public void showInputMethodPickerFromClient(IInputMethodClient client, int mode) {
            shown++;
        }
    }
}
