/*
 * Holds one column section's placement settings, read from the layout INI with widths scaled
 * against the keyboard's usableWidth and heights against keyboardHeight, falling back to the
 * keyboard-wide key size and gaps; KeyboardLayout.loadColumns stacks the column's keys downward
 * from vOffset, then steps right by keyWidth plus hGap.
 */
package com.dalrizo.sdnewew.keyboard;

import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.util2.IniFile;

public final class KeyColumn {

	KeyboardLayout keyboard;
	public int hOffset;
	public int vOffset;
	public int keyWidth;
	public int keyHeight;
	public int hGap;
	public int vGap;

	public KeyColumn(KeyboardLayout keyboard, String colState, IniFile iniFile) {
		try {
			this.keyboard = keyboard;
			// The -1 default means no offset was given, so loadColumns keeps its running x
			// position instead of jumping to padding.left plus hOffset.
			this.hOffset = ThemeUtils.getScaledInt(iniFile, colState, "H_OFFSET", keyboard.usableWidth, -1);
			this.vOffset = ThemeUtils.getScaledInt(iniFile, colState, "V_OFFSET", keyboard.keyboardHeight, 0);
			this.keyWidth = ThemeUtils.getScaledInt(iniFile, colState, "W", keyboard.usableWidth, keyboard.keyWidth);
			this.keyHeight = ThemeUtils.getScaledInt(iniFile, colState, "H", keyboard.keyboardHeight,
					keyboard.keyHeight);
			this.hGap = ThemeUtils.getScaledInt(iniFile, colState, "H_GAP", keyboard.usableWidth, keyboard.hGap);
			this.vGap = ThemeUtils.getScaledInt(iniFile, colState, "V_GAP", keyboard.keyboardHeight, keyboard.vGap);
		} catch (NullPointerException ex) {
		}

	}
}
