/*
 * Process-wide singleton holding the IME service and the keyboard views. It places the current
 * keyboard view into a RelativeLayout container sized to the keyboard layout, which becomes the
 * IME's input view. The first getInstance call fixes ime and keyboardSwitcher; later calls ignore
 * their arguments.
 */
package com.dalrizo.sdnewew.keyboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.ui.UserColorCache;

public class KeyboardViewManager {
    private static KeyboardViewManager instance;
    public FunnyIME ime;
    public BaseKeyboardView keyboardSwitcher;
    public ContactCandidateView keyboardView;
    public CandidateListView candidateView;
    private RelativeLayout container;

    public static FunnyIME getIme(KeyboardViewManager manager) {
        return manager.ime;
    }
    public static BaseKeyboardView getKeyboardSwitcher(KeyboardViewManager manager) {
        return manager.keyboardSwitcher;
    }

    public static KeyboardViewManager getInstance(FunnyIME ime, BaseKeyboardView keyboardSwitcher) {
        if (instance == null) {
            synchronized (KeyboardViewManager.class) {
                if (instance == null) {
                    instance = new KeyboardViewManager(ime, keyboardSwitcher);
                }
            }
        }
        return instance;
    }

    private KeyboardViewManager(FunnyIME ime, BaseKeyboardView baseKeyboardView) {
        this.ime = ime;
        this.keyboardSwitcher = baseKeyboardView;
    }

    /**
     * The container is created once and reused. On each call it is resized to the layout's
     * screenWidth by keyboardHeight and recoloured. It is then detached from any former parent so
     * setInputView can take it again, and emptied so it holds only the given view.
     */
    public final void attachKeyboardView(View keyboardView) {
        final KeyboardLayout keyboardLayout = keyboardSwitcher.getKeyboard();
        int color;
        if(container == null)
            container = new RelativeLayout(ime);
        container.setLayoutParams(new RelativeLayout.LayoutParams(keyboardLayout.screenWidth, keyboardLayout.keyboardHeight));

        color = UserColorCache.getInstance().getColor("candidate_layout_color");
        // Integer.MIN_VALUE is the no-custom-colour marker here; any other value, including 0, is
        // applied as the background.
        if (color != Integer.MIN_VALUE) {
            container.setBackgroundColor(color);
        } else {
            container.setBackgroundResource(R.color.candidate_listview_bg);
        }

        if (container instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) container.getParent();
            if (p != null) p.removeView(container);
        }
        container.removeAllViews();
        container.addView(keyboardView);
        ime.setInputView(container);
    }

    /**
     * False when no candidate view has been assigned; isKeyboardShown follows the same rule for
     * keyboardView.
     */
    public final boolean isCandidateShown() {
        if (candidateView != null) {
            return candidateView.isShown();
        } else return false;
    }

    public final boolean isKeyboardShown() {
        if (keyboardView != null) {
            return keyboardView.isShown();
        } else return false;
    }

}
