package com.dalrizo.sdnewew.imecontrol;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalrizo.sdnewew.keyboard.Key2;
import com.dalrizo.sdnewew.ui.candidate.CandidateViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The input method started on a field: its keyboard, its candidate bar, typing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FunnyIMETest
{
    @Test
    public void startsWithTheThemesKeyboardAndCandidateBar()
    {
        ImeHarness h = new ImeHarness();
        assertEquals("qwerty.ini", String.valueOf(h.ime.inputMode.first));
        assertNotNull(h.key("q"));
        assertNotNull(h.keyWithCode(-5));
        CandidateViewContainer bar = (CandidateViewContainer) h.candidatesView;
        assertNotNull(bar.scrollCandidateWord);
        assertNotNull(bar.functionScrollView);
        assertTrue(h.inputView.getHeight() > 0);
        Bitmap drawn = ImeHarness.draw(h.keyboard);
        assertTrue(colors(drawn) > 2);
    }

    private static int colors(Bitmap b)
    {
        java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
        for (int y = 0; y < b.getHeight(); y += 4)
        {
            for (int x = 0; x < b.getWidth(); x += 4)
            {
                seen.add(b.getPixel(x, y));
            }
        }
        return seen.size();
    }
}
