package com.dalrizo.sdnewew.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dalrizo.sdnewew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings hub lists its rows in their order (fly word hidden) and a row tap opens the
 * row's screen by its action.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingOneActivityTest {

    @Test
    public void showsTheRowsAndATapOpensTheRowsScreen() {
        SettingOneActivity activity = Robolectric.buildActivity(SettingOneActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        shadowOf(list).populateItems();

        assertEquals(9, list.getAdapter().getCount());
        assertEquals(R.string.setting_name_lan, activity.adapter.getSetting(0).nameResId);
        assertEquals(R.string.setting_name_function, activity.adapter.getSetting(2).nameResId);
        assertEquals(R.string.setting_name_feedback, activity.adapter.getSetting(8).nameResId);

        shadowOf(list).performItemClick(2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalrizo.sdnewew.action.SettingFunction", started.getAction());
        assertEquals(activity.getPackageName(), started.getPackage());
    }
}
