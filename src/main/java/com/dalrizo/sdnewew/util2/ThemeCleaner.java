package com.dalrizo.sdnewew.util2;

import android.content.Context;

import com.dalrizo.sdnewew.keyboard.KeyboardLayout;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;

import java.util.Iterator;
import java.util.Map;

/**
 * Drops the keyboards of a language that CandidateManager has built, once a new keyboard pack of
 * that language is in the theme folders, so that they are built again from the new files.
 */
public final class ThemeCleaner {
    private ThemeCleaner() {
    }

    public static void clean(Context context, String language) {
        Map<CharSequence, KeyboardLayout> keyboards = CandidateManager.getInstance(context).keyboardsByName;
        Iterator<CharSequence> names = keyboards.keySet().iterator();
        while (names.hasNext()) {
            if (names.next().toString().startsWith(language + "_")) {
                names.remove();
            }
        }
    }
}
