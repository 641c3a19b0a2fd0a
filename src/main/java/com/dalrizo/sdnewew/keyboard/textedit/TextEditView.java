/*
 * Builds the five-column text-edit grid from parallel key, label, icon and type arrays, and colors
 * it from the wallpaper or the candidate-bar background. It holds the state that EditKeyHandler
 * reads and writes: the clipboard, the latest inputConnection and the selectMode flag.
 * setSelectMode keeps that flag, the shared config flag and the shift meta state in step, and it
 * redraws the grid so the select key shows its pressed state.
 */
package com.dalrizo.sdnewew.keyboard.textedit;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.wallpaper.ColorAverager;
import com.dalrizo.sdnewew.wallpaper.WallpaperBackground;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * A customized <code>View</code> for text edit
 */
public final class TextEditView extends RelativeLayout {
	private final String lineSeparator = System.getProperty("line.separator");
	/**
	 * The parent popup window.
	 */
	final TextEditPopup popup;
    /**
     * These fields are package-private so that EditKeyHandler can use them directly.
     */
    FunnyIME ime;
    public EditItemAdapter adapter;
    ClipboardManager clipboard;
	/**
	 * This stays null until the first key press stores a connection here.
	 */
	InputConnection inputConnection;
	/**
	 * The select mode
	 */
    boolean selectMode = false;
	private GridView gridView;
    private HashMap<String, Drawable> drawables;

	/**
	 * keys, labelRes, iconRes and types are parallel arrays that must all have 15 entries. With 5
	 * columns they form 3 rows, and the blank entry at index 6 is the middle of the second row. As
	 * a result Up, Left, Right and Down form a cross around it.
	 */
	private String[] keys = {"Text_Edit_Switch_Select_Mode",
			"Text_Edit_Select_Up",
			"Text_Edit_Select_All",
            "Text_Edit_Copy",
            "Text_Edit_Del",
			"Text_Edit_Select_Left", "",
			"Text_Edit_Select_Right",
			"Text_Edit_Cut",
			"Text_Edit_Enter",
			"Text_Edit_Select_First",
			"Text_Edit_Select_Down",
			"Text_Edit_Select_Last",
			"Text_Edit_Paste",
			"Text_Edit_Back"
	};

	/**
	 * 0 means the item has no label; the arrow keys and the blank slot have none.
	 */
	private int[] labelRes = { R.string.candidate_setting_text_edit_choose, 0,
			R.string.candidate_setting_text_edit_all,
			R.string.candidate_setting_text_edit_copy,
			R.string.candidate_setting_text_edit_del, 0, 0, 0,
			R.string.candidate_setting_text_edit_cut,
			R.string.candidate_setting_text_edit_enter,
			R.string.candidate_setting_text_edit_first, 0,
			R.string.candidate_setting_text_edit_last,
			R.string.candidate_setting_text_edit_paste,
			R.string.candidate_setting_text_edit_back };

    private int[] iconRes = {R.drawable.select_item_bg, R.drawable.edit_item_bg, R.drawable.select_item_bg,
            R.drawable.edit_item_bg, R.drawable.edit_item_bg, R.drawable.edit_item_bg, R.drawable.edit_item_bg,
            R.drawable.edit_item_bg, R.drawable.edit_item_bg, R.drawable.edit_item_bg, R.drawable.select_item_bg,
            R.drawable.edit_item_bg, R.drawable.select_item_bg, R.drawable.edit_item_bg, R.drawable.edit_item_bg};
    /**
     * 1 sets imageRes as the image, 2 sets it as the background, and 0 (the blank slot) sets
     * neither.
     */
    private int[] types = {1, 2, 1, 2, 2, 2, 0, 2, 2, 2, 1, 2, 1, 2, 2};

	private ArrayList<EditItem> items = new ArrayList<EditItem>();

	private EditKeyListener keyListener = new EditKeyHandler(this);

    public TextEditView(TextEditPopup popup,
			FunnyIME ime) {
		super(ime);
		this.popup = popup;
		this.ime = ime;
        clipboard = (ClipboardManager) ime.getSystemService(Context.CLIPBOARD_SERVICE);
        initGrid();
    }

    private void initGrid() {
        CandidateManager manager = CandidateManager.getInstance(ime);
        drawables = manager.getWordList().textEditIcons;
        // Initialize the items.
        items.clear();
        LayoutInflater inflater = LayoutInflater.from(ime);
        View view = inflater.inflate(R.layout.text_edit_view, this);
        gridView = (GridView) view.findViewById(R.id.gv);
        gridView.setNumColumns(5);
        for ( int i = 0; i < keys.length; i++ ) {
            EditItem item = new EditItem();
            // The key is lowercased with Locale.US, so the case change does not depend on the
            // device locale; the drawable lookup uses the lowercased key.
            item.key = keys[i].toLowerCase(Locale.US);
            item.textRes = labelRes[i];
            item.imageRes = iconRes[i];
            // A missing entry gives null, and that item shows no icon.
            item.drawable = drawables.get(item.key);
            item.type = types[i];
            items.add(item);
        }
        adapter = new EditItemAdapter(ime, items);
        adapter.listener = keyListener;
        gridView.setAdapter(adapter);

        if (FunnyIME.wallpaperThemeEnabled) {
            int backgroundColor;
            backgroundColor =  AppPrefs.getInstance().getIntPref("wallpaper_theme_calculation_color");
            // -1 means no cached color. The wallpaper's average color is computed once and stored,
            // so later views reuse it.
            if(backgroundColor == -1){
                Drawable backDrawable = WallpaperBackground.getInstance(ime).getBackgroundDrawable();
                if(backDrawable!=null){
                    backgroundColor = ColorAverager.averageColor(
                            (((BitmapDrawable)backDrawable).getBitmap()));
                    AppPrefs.getInstance().putInt("wallpaper_theme_calculation_color",backgroundColor,true);
                }
            }
            // If the wallpaper has no drawable, -1 is used as is; as ARGB that is opaque white.
            gridView.setBackgroundColor(backgroundColor);
        }else {
            // The pressed background is preferred and the normal one is the fallback; if both are
            // null, the layout's own background stays.
            Drawable drawable = CandidateManager.getInstance(ime).getPressedBackground();
            if (drawable == null) {
                drawable = CandidateManager.getInstance(ime).getNormalBackground();
            }
            if (drawable != null) {
                gridView.setBackgroundDrawable(drawable);
            }
        }
    }

    public final void setCurKeyboardHeight(int keyboardHeight) {
        if (adapter != null) {
            // The adapter sizes icons and text from this value, so it must be set before the grid
            // is bound.
            adapter.itemSize = keyboardHeight;
        }
    }

    public final void setSelectMode(boolean mode) {
        // The config flag is set before notifyDataSetChanged, so the rebound cells read the new
        // state for the select key.
        popup.config.textEditSelectMode.set(mode);
        selectMode = mode;
        adapter.notifyDataSetChanged();
        // No key has been pressed yet, so there is no connection to update
        if (inputConnection == null) {
            return;
        }
        if (mode) {
            // Holding left shift down makes the arrow keys that follow extend the selection;
            // clearing the shift meta state ends that.
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
        } else {
            inputConnection.clearMetaKeyStates(KeyEvent.META_SHIFT_MASK);
        }
    }
}
