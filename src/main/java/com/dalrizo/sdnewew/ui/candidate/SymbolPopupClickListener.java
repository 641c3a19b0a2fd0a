/*
 * Handles a tap in the symbol popup. A one-item list is committed as text through the container's
 * service, and the popup is closed. A longer list opens only while KeyboardViewManager shows no
 * keyboard: a ContactCandidateView is built or reused, themed, sized to the keyboard switcher and
 * attached with the list. Colors come from UserColorCache or the view's theme manager, falling
 * back to app resources when either returns Integer.MIN_VALUE.
 */
package com.dalrizo.sdnewew.ui.candidate;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;
import com.dalrizo.sdnewew.keyboard.ContactCandidateView;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.keyboard.KeyboardViewManager;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.ui.IconUtils;
import com.dalrizo.sdnewew.ui.UserColorCache;

import java.io.File;
import java.util.List;

public final class SymbolPopupClickListener implements View.OnClickListener {
    final CandidateViewContainer container;
    final List symbols;
    final FunnyIME ime;
    final BaseKeyboardView keyboardView;
    final ImageView arrowView;

    public SymbolPopupClickListener(CandidateViewContainer candidateViewContainer, List list, FunnyIME hitapIME, BaseKeyboardView basePatchKeyboardView, ImageView imageView) {
        this.container = candidateViewContainer;
        this.symbols = list;
        this.ime = hitapIME;
        this.keyboardView = basePatchKeyboardView;
        this.arrowView = imageView;
    }

    @Override
    public final void onClick(View view) {
        // The list holds Strings; an empty list takes the other branch.
        if (symbols.size() == 1) {
            container.service.commitText((String) symbols.get(0));
            CandidateViewContainer.dismissPopup();
        } else {
            KeyboardViewManager inputViewManager = KeyboardViewManager.getInstance(ime, keyboardView);
            // A tap while a keyboard view is already shown does nothing.
            if (!inputViewManager.isKeyboardShown()) {
                List list = symbols;
                BaseKeyboardView baseKeyboardView = keyboardView;
                if (list != null && list.size() != 0) {
                    // The view is created once and reused on later taps; the switcher is updated
                    // on every tap.
                    if (inputViewManager.keyboardView == null) {
                        inputViewManager.keyboardView = new ContactCandidateView(inputViewManager, inputViewManager.ime.getApplicationContext());
                    }
                    inputViewManager.keyboardSwitcher = baseKeyboardView;
                    ContactCandidateView contactsView = inputViewManager.keyboardView;
                    int color = UserColorCache.getInstance().getColor("symbol_text_color");
                    if (color == Integer.MIN_VALUE) {
                        color = contactsView.context.getResources().getColor(R.color.symbol_text_color);
                    }
                    contactsView.insertText.setTextColor(color);
                    int color2 = contactsView.themeManager.getColor("dialog_text_color");
                    if (color2 != Integer.MIN_VALUE) {
                        contactsView.divider.setBackgroundColor(color2);
                    } else {
                        contactsView.divider.setBackgroundColor(contactsView.context.getResources().getColor(R.color.dialog_title));
                    }
                    color2 = contactsView.themeManager.getColor("candidate_layout_color");
                    if (color2 != Integer.MIN_VALUE) {
                        contactsView.contentLayout.setBackgroundColor(color2);
                    } else {
                        contactsView.contentLayout.setBackgroundResource(R.color.candidate_listview_bg);
                    }
                    if (contactsView.bitmap != null) {
                        contactsView.bitmap = null;
                    }
                    // Same icon rule as the container's loadIconBitmap: the file under files/icons
                    // is used only when it exists and the theme type is "common_theme".
                    String fileName = IconUtils.iconFileMap.get(R.drawable.icon_insert_contact);
                    if (null == fileName) {
                        IconUtils.loadIconFileMap();
                        fileName = IconUtils.iconFileMap.get(R.drawable.icon_insert_contact);
                    }
                    File icon = new File(HitapApp.getInstance().getFilesDir() + "/icons", fileName);

                    if (icon.exists() && icon.isFile() && "common_theme".equals(AppPrefs.getInstance().getThemeType())) {
                        contactsView.bitmap = BitmapFactory.decodeFile(icon.getAbsolutePath());
                    } else {
                        contactsView.bitmap = BitmapFactory.decodeResource(HitapApp.getInstance().getResources(), R.drawable.icon_insert_contact);
                    }
                    contactsView.insertIcon.setImageBitmap(contactsView.bitmap);

                    // The content is sized to the keyboard switcher's current width and height,
                    // inset by the KeyboardSizeState left and right values.
                    int switcherHeight = KeyboardViewManager.getKeyboardSwitcher(contactsView.keyboard).getHeight();
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) contactsView.contentLayout.getLayoutParams();
                    relativeLayoutParams.width = KeyboardViewManager.getKeyboardSwitcher(contactsView.keyboard).getWidth();
                    relativeLayoutParams.height = switcherHeight;
                    relativeLayoutParams.leftMargin = KeyboardSizeState.getLandscapeWidth();
                    relativeLayoutParams.rightMargin = KeyboardSizeState.getLandscapeHeight();
                    contactsView.contentLayout.setLayoutParams(relativeLayoutParams);
                    inputViewManager.keyboardView.setData(list);

                    // A view can have only one parent, so it is detached before being attached
                    // again.
                    if (inputViewManager.keyboardView instanceof ViewGroup && inputViewManager.keyboardView.getParent() != null) {
                        ((ViewGroup) inputViewManager.keyboardView.getParent()).removeView(inputViewManager.keyboardView);
                    }
                    inputViewManager.attachKeyboardView(inputViewManager.keyboardView);
                }
                // The arrow is shown only when the attach left a keyboard view showing.
                if (inputViewManager.isKeyboardShown()) {
                    arrowView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
