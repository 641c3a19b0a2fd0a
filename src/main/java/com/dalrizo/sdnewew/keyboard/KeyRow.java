/*
 * Holds one row section's settings from the layout INI, with widths scaled against the keyboard's
 * usableWidth and heights against keyboardHeight, falling back to the keyboard-wide defaults.
 * KeyboardLayout creates one per row section, then createKey appends each placed key to keys and
 * records the size of the first input-character key in firstKeyWidth and firstKeyHeight.
 */
package com.dalrizo.sdnewew.keyboard;

import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.util2.IniFile;

import java.util.ArrayList;
import java.util.List;

public final class KeyRow {
	
	KeyboardLayout keyboard;
	public int topOffset;
	public int leftOffset;
	public int keyWidth;
	public int keyHeight;
	public int hGap;
	public int hGapQwerty;
	public int vGap;
	public boolean hasFirstKey = false;
	public int firstKeyWidth;
	public int firstKeyHeight;
	public int rowType;
	public List<Key2> keys;

	public KeyRow(KeyboardLayout keyboard, String stateName, IniFile iniFile) {
		 try
         {
             this.keyboard = keyboard;
             this.keys = new ArrayList();
             // Defaults to -1 and is copied into every key's popupLevel by
             // KeyboardLayout.createKey.
             this.rowType = ThemeUtils.getInteger(iniFile, stateName, "ROW_TYPE", -1);
             this.leftOffset = ThemeUtils.getScaledInt(iniFile, stateName, "H_OFFSET", keyboard.usableWidth, 0);
             // The -1 default means the row continues below the previous row; any other value
             // makes the loaders restart at padding.top plus this offset.
             this.topOffset = ThemeUtils.getScaledInt(iniFile, stateName, "V_OFFSET", keyboard.keyboardHeight, -1);
             this.keyWidth = ThemeUtils.getScaledInt(iniFile, stateName, "W", keyboard.usableWidth, keyboard.keyWidth);
             this.keyHeight = ThemeUtils.getScaledInt(iniFile, stateName, "H", keyboard.keyboardHeight, keyboard.keyHeight);
             // createKey reads H_GAP per key first, but a key newly added to this row gets this
             // value as its gap instead, so it sets the spacing the loaders step by.
             this.hGapQwerty = ThemeUtils.getScaledInt(iniFile, stateName, "H_GAP_QWERTY", keyboard.usableWidth, keyboard.hGapQwerty);
             this.hGap = ThemeUtils.getScaledInt(iniFile, stateName, "H_GAP", keyboard.usableWidth, keyboard.hGap);
             this.vGap = ThemeUtils.getScaledInt(iniFile, stateName, "V_GAP", keyboard.keyboardHeight, keyboard.vGap);
         }
         catch (NullPointerException ignored)
         {
         }

	}
}
