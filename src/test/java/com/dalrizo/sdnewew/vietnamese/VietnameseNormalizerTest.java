/*
 * Feeds telex keystrokes to VietnameseNormalizer one at a time, passing both the text produced so
 * far with the new key appended and the full raw key sequence. The result is compared in NFC form,
 * so precomposed and combining-mark spellings of the same letter count as equal.
 */
package com.dalrizo.sdnewew.vietnamese;

import static org.junit.Assert.assertEquals;

import java.text.Normalizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Telex typing with the shipped res/xml/vietnam_rule.xml, one key at a time as the composing task feeds it. */
@RunWith(RobolectricTestRunner.class)
public class VietnameseNormalizerTest {
    private VietnameseNormalizer normalizer;

    @Before
    public void setUp() {
        normalizer = new VietnameseNormalizer();
    }

    /**
     * The text holds the normalizer's output so far, while raw keeps every key exactly as typed,
     * including keys that the normalizer consumed.
     */
    private String type(String keys) {
        String text = "";
        StringBuilder raw = new StringBuilder();
        for (char key : keys.toCharArray()) {
            text = normalizer.normalize(text + key, raw.append(key).toString());
        }
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }

    @Test
    public void telexKeysMakeLettersAndTones() {
        assertEquals("tiếng", type("tieengs"));
        assertEquals("được", type("dduwowcj"));
    }

    @Test
    public void toneCanBeRemovedReplacedOrMoved() {
        // A z after the tone key removes the tone, an x swaps it for another tone, and a second s
        // cancels the tone and leaves a literal s; in hosa the tone lands on the a.
        assertEquals("tiêng", type("tieengsz"));
        assertEquals("tiễng", type("tieengsx"));
        assertEquals("tiêngs", type("tieengss"));
        assertEquals("hoá", type("hosa"));
    }
}
