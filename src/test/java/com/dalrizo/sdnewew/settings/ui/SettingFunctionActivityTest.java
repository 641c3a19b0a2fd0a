/*
 * Opens the function settings screen and taps rows by position. Row 2 flips the highlight flag in
 * the app's input state. Row 4 switches the auto-space preference off from its default of on. The
 * positions are fixed in the test, so reordering the rows changes which setting each tap reaches.
 */
package com.dalrizo.sdnewew.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tap on a function row switches its setting, kept in InputState or in the preferences, and
 * the row's check box follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFunctionActivityTest {

    @Test
    public void aTapTogglesTheRowsSetting() {
        HitapApp app = HitapApp.getInstance();
        boolean highlight = app.inputState.highlight.get();
        SettingFunctionActivity activity = Robolectric.buildActivity(SettingFunctionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Makes the list build its child views, which performItemClick and getChildAt need.
        shadowOf(list).populateItems();

        shadowOf(list).performItemClick(2);
        assertEquals(!highlight, app.inputState.highlight.get());
        // Rebuilt after the click so child 2 holds a check box bound to the new value.
        shadowOf(list).populateItems();
        assertEquals(!highlight, ((CheckBox) list.getChildAt(2).findViewById(R.id.cb)).isChecked());

        String autoSpace = activity.getString(R.string.pref_auto_space);
        // The default true applies when the key is absent, so this holds on fresh preferences too.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(autoSpace, true));
        shadowOf(list).performItemClick(4);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(autoSpace, true));
    }
}
