/*
 * Builds an on-screen keyboard from a layout INI file. The constructor derives the keyboard height
 * and scale factors from the display size, orientation and KeyboardParams, reads keyboard-wide
 * gaps, key defaults and styles, then places keys from the ROWS, COLS and KEYS lists in that
 * order. Every placed key passes through registerKey, which files it into the key lists, the label
 * map and the special-key fields. applyIncrement later copies labels and label metrics from a
 * companion layout onto existing keys matched by name, and setShiftState and resetKeyStates change
 * per-key state during input.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.engine.CharRange;
import com.dalrizo.sdnewew.settings.ThemeConfig;
import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.ui.SkinSpec;
import com.dalrizo.sdnewew.ui.candidate.PopupStyle;
import com.dalrizo.sdnewew.ui.candidate.PopupStyleCache;
import com.dalrizo.sdnewew.util2.CommaTokenizer;
import com.dalrizo.sdnewew.util2.IniFile;
import com.dalrizo.sdnewew.util2.IniParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class KeyboardLayout {

	/**
	 * Set to 1.4 in the static block; the constructor squares keyWidth times this into
	 * touchRadiusSquared.
	 */
	private static float touchRadiusScale;
	private static List<CharSequence> pendingLabels = null;
	private static List<CharSequence> ignoredLabels = null;
	public Key2 enterKey;
	boolean needsRefresh;
	/**
	 * Smallest starting x of any row or column; the loaders treat 0 or less as unset, so a
	 * legitimate start at 0 is replaced by the next candidate.
	 */
	private int minKeyX;
	/**
	 * Largest right edge reached by any row or column key, with the same 0-as-unset rule as
	 * minKeyX.
	 */
	private int maxKeyRight;
	Key2 shiftKey;
	Key2 actionKey;
	public Key2 langKey;
	int gridCellHeight;
	int gridCellWidth;
	int[][] keyCodeGrid;
	/**
	 * Label-to-key lookup; when two keys share a label, the first one registered keeps the entry.
	 */
	public HashMap<CharSequence, Key2> keysByLabel;
	private float hZoomRate;
	private float wZoomRate;
	private int usTextColor;
	private int sTextColor;
	private KeyMetrics keyboardFgStyle;
	boolean changeUnsuggested;
	public boolean visible;
	IniFile layout;
	private KeyStyleManager styleFactory;
	public int usableWidth;
	private int screenHeight;
	public int screenWidth;
	int vGap;
	int hGap;
	int hGapQwerty;
	int keyWidth;
	int keyHeight;
	public List<KeyRow> rows;
	public List<Key2> keys;
	private List<Key2> shiftKeys;
	private List<Key2> commandKeys;
	private List<Key2> specialKeys;
	private List<Key2> flaggedKeys;
	/**
	 * Keys that are suggested or have a long-press action, filled by registerKey.
	 */
	public List<Key2> hittableKeys;
	public KeyboardParams layoutParams;
	/**
	 * usableWidth over screenWidth, so it drops below 1 when KeyboardParams reserves side padding.
	 */
	public float widthRatio;
	public boolean autoCapsEnabled;
	boolean combinationWords;
	boolean combinationKeyboard;
	int layoutWidth;
	public int keyboardHeight;
	/**
	 * Height after the 60% clamp and landscape shrink but before any custom height, so heightRatio
	 * measures only the user's resize.
	 */
	public int baseHeight;
	public float heightRatio;
	Rect padding;
	int touchMode;
	public Drawable backgroundImage;
	Drawable keyBackground;
	int verticalCorrection;
	int touchRadiusSquared;
	PopupStyle popupBgStyle;
	PopupStyle popupBgStyleAlt;
	KeyMetrics keyForegroundStyle;
	KeyMetrics popupForegroundStyle;
	String keyboardName;
	int[] extraValues;
	public Drawable extBackgroundImage;

	public KeyboardLayout(Context ctx, IniFile keyboardDef, KeyStyleManager styleFactory,
			KeyboardParams params) {
		this(ctx, keyboardDef, styleFactory, params, (byte) 0);
	}

	/**
	 * The flags argument is not read; all setup happens here, and the row, column and key loaders
	 * depend on padding and keyboardHeight being set first in the try block.
	 */
	private KeyboardLayout(Context ctx, IniFile keyboardDef, KeyStyleManager styleFactory, KeyboardParams params,
			byte flags) {
		keysByLabel = new HashMap<CharSequence, Key2>();
		hZoomRate = 1.0F;
		wZoomRate = 1.0F;
		usTextColor = -16777216;
		sTextColor = -16777216;
		keyboardFgStyle = null;
		changeUnsuggested = false;
		visible = true;

		layout = keyboardDef;
		this.styleFactory = styleFactory;
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// Width left for keys after the host's side padding, e.g. 1080 - 20 - 20 = 1040.
		usableWidth = screenWidth - params.paddingLeft - params.paddingRight;

		vGap = 0;
		hGap = 0;
		hGapQwerty = 0;
		// Provisional defaults; once the try block reaches the Key section, keyWidth and keyHeight
		// are replaced by its W and H, defaulting to 0.
		keyWidth = usableWidth / 10;
		keyHeight = keyWidth;
		rows = new ArrayList<KeyRow>();
		keys = new ArrayList<Key2>();
		shiftKeys = new ArrayList<Key2>();
		commandKeys = new ArrayList<Key2>();
		specialKeys = new ArrayList<Key2>();
		flaggedKeys = new ArrayList<Key2>();
		hittableKeys = new ArrayList<Key2>();

		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		layoutParams = params;
		widthRatio = (float) usableWidth / (float) this.screenWidth;
		{
			this.autoCapsEnabled = ThemeUtils.getBoolean(keyboardDef, "Keyboard", "IS_NEED_AUTO_CAPS", true);

			this.combinationWords = ThemeUtils.getBoolean(keyboardDef, "Keyboard", "IS_COMBINATION_WORDS",
					false);

			this.combinationKeyboard = ThemeUtils.getBoolean(keyboardDef, "Keyboard",
					"IS_COMBINATION_KEYBOARD", false);

			try {
				// layout width defines the original baseline grid
				layoutWidth = ThemeUtils.getScaledInt(keyboardDef, "Keyboard", "W", usableWidth, usableWidth);
				// Defaults to three quarters of the layout width, e.g. 1040 gives 780, before the
				// orientation and 60% rules adjust it.
				int gridHeight = ThemeUtils.getScaledInt(keyboardDef, "Keyboard", "H", screenWidth,
						layoutWidth * 3 / 4);

				if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// 通过横屏的全屏尺寸取得横屏大小
					int minScreenSize = ThemeEnv.getMinScreenSide(ctx);
					if (ThemeEnv.isLargePhone) {
						gridHeight = (int) (minScreenSize * 0.45);
					} else {
						gridHeight = (int) (minScreenSize * 0.55);
					}
				}

				// keyboardHeight starts as the grid height; clamping both keeps the ratios below
				// measured against the clamped base.
				keyboardHeight = gridHeight;
				if (keyboardHeight > screenHeight * 0.6f) {
					keyboardHeight = (int) (screenHeight * 0.6f);
					gridHeight = keyboardHeight;
				}

				// If the requested height is more than 60% of the screen height, clamp it.

				// 如果是横屏的话，则高度调整为原来的80%
				if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					keyboardHeight = (int) (keyboardHeight * 0.8f);
				}

				baseHeight = keyboardHeight;

				layoutParams.gridHeight = gridHeight;

				// With auto-resize on and a stored width recorded, a grid height that differs from
				// that stored value triggers a rescale, and the stored height becomes the custom
				// height applied next.
				if (params.autoResize && KeyboardSizeState.screenWidth != 0) {
					if (gridHeight != KeyboardSizeState.screenWidth) {
						KeyboardSizeState.rescale(gridHeight, ctx);
						params.customHeight = KeyboardSizeState.getStoredHeight();
					}
				}

				if (params.customHeight != 0) {
					keyboardHeight = params.customHeight;
				}

				// For example, base 600 and custom height 720 give 1.2; with no custom height the
				// ratio is 1.
				this.heightRatio = (float) keyboardHeight / (float) baseHeight;

				// All four scales grow with the height change relative to the grid: 720 against
				// 600 with widthRatio 1 gives sizeLevel (int) 1.8 = 1, heightScale 0.04 and
				// labelScale 0.025. In landscape without a custom height the 0.8 shrink makes them
				// negative, e.g. sizeLevel (int) -1.8 = -1.
				layoutParams.sizeLevel = (int) ((double) (keyboardHeight - gridHeight) / (double) gridHeight * 9.0D +
						(double) (widthRatio - 1.0F));
				layoutParams.heightScale = (double) (keyboardHeight - gridHeight) / (double) gridHeight / 5.0D;
				layoutParams.labelScale = (double) (keyboardHeight - gridHeight) / (double) gridHeight / 8.0D
						+ (double) (widthRatio - 1.0F) * 0.1D;
				layoutParams.minorLabelScale = (double) (keyboardHeight - gridHeight) / (double) gridHeight / 8.0D
						+ (double) (widthRatio - 1.0F) * 0.1D;

				// Q_custom skins read the minor label settings from phoneSkin.ini
				if (keyboardDef.path.contains("Q_custom")) {
					IniFile tempSkinIni = IniParser.load(ThemeEnv.customThemeDir + "/res/phoneSkin.ini");
					layoutParams.minorLabelVisible = ThemeUtils.getBoolean(tempSkinIni, "Keyboard",
							"MINOR_LABEL_VISIBLE", true);
					layoutParams.minorLabelPosition = ThemeUtils.getInteger(tempSkinIni, "Keyboard",
							"MINOR_LABEL_POSITION", 0);
				} else {
					layoutParams.minorLabelVisible = true;
					layoutParams.minorLabelPosition = 0;
				}

				// A copy of the empty default: the host padding below must not pile up in the
				// shared rect, build after build.
				padding = ThemeUtils.getRect(keyboardDef, "Keyboard", "PADDINGS", screenWidth, keyboardHeight,
						new Rect(ThemeUtils.EMPTY_RECT));
				// Skin padding is scaled to the usable width and the host padding is added on top,
				// e.g. 20 * 0.96 rounds to 19, plus 20 gives 39.
				padding.left = layoutParams.paddingLeft + Math.round(padding.left * widthRatio);
				padding.right = layoutParams.paddingRight + Math.round(padding.right * widthRatio);

				hZoomRate = ThemeUtils.getFloat(keyboardDef, "Keyboard", "HZOOMRATE", 1.0F);
				wZoomRate = ThemeUtils.getFloat(keyboardDef, "Keyboard", "WZOOMRATE", 1.0F);
				usTextColor = ThemeUtils.getIntValue(keyboardDef, "Keyboard", "US_TEXT_COLOR", -16777216);
				sTextColor = ThemeUtils.getIntValue(keyboardDef, "Keyboard", "S_TEXT_COLOR", -16777216);
				changeUnsuggested = ThemeUtils.getBoolean(keyboardDef, "Keyboard", "CHANGE_UNSUGGESTED", true);
				hGap = ThemeUtils.getScaledInt(keyboardDef, "Keyboard", "H_GAP", usableWidth, 0);
				hGapQwerty = ThemeUtils.getScaledInt(keyboardDef, "Keyboard", "H_GAP_QWERTY", usableWidth, 0);
				vGap = ThemeUtils.getScaledInt(keyboardDef, "Keyboard", "V_GAP", keyboardHeight, 0);
				touchMode = ThemeUtils.getInteger(keyboardDef, "Keyboard", "TOUCH_MODE", 1);
				// The background falls back through three sources in turn, a state drawable, then
				// a drawable section, then a plain color, and stops at the first non-null result.
				this.backgroundImage = ThemeUtils.getStateDrawable(keyboardDef, "Keyboard", "BG_IMAGE", false);

				if (this.backgroundImage == null) {
					this.backgroundImage = ThemeUtils.getDrawableSection(keyboardDef, "Keyboard", "BG_IMAGE");
				}

				if (this.backgroundImage == null) {
					this.backgroundImage = ThemeUtils.getColorDrawable(keyboardDef, "Keyboard",
							"BG_COLOR");
				}

				keyWidth = ThemeUtils.getScaledInt(keyboardDef, "Key", "W", usableWidth, 0);
				keyHeight = ThemeUtils.getScaledInt(keyboardDef, "Key", "H", keyboardHeight, 0);
				keyBackground = ThemeUtils.getBackgroundDrawable(keyboardDef, "Key");
				verticalCorrection = ThemeUtils.getScaledInt(keyboardDef, "Key", "VERTICAL_CORRECTION",
						ThemeEnv.getShortEdgePixels(), 0);
				// Uses the keyWidth just read from the Key section, e.g. 100 * 1.4 = 140, squared
				// to 19600.
				touchRadiusSquared = (int) ((float) keyWidth * touchRadiusScale);
				touchRadiusSquared *= touchRadiusSquared;
				String styleId = ThemeUtils.getString(keyboardDef, "Keyboard", "FG_STYLE", (String) null);

				if (styleId != null) {
					keyboardFgStyle = KeyStyleManager.getFgStyle(styleId);
				}

				styleId = ThemeUtils.getString(keyboardDef, "Key", "FG_STYLE", (String) null);

				if (styleId != null) {
					keyForegroundStyle = KeyStyleManager.getFgStyle(styleId);
				}

				styleId = ThemeUtils.getString(keyboardDef, "Key", "POPUP_BG_STYLE", (String) null);

				if (styleId != null) {
					// Popup backgrounds are set only when the value has at least two
					// comma-separated parts; exactly two give separate normal and alternate
					// styles, three or more make both the first style, and one part leaves both
					// null.
					String[] styles = styleId.split(",");

					if (styles != null && styles.length > 1) {
						popupBgStyle = PopupStyleCache.getInstance(KeyStyleManager.getSkinSource()).getStyle(
								styles[0]);
						popupBgStyleAlt = popupBgStyle;

						if (styles.length == 2) {
							popupBgStyleAlt = PopupStyleCache.getInstance(KeyStyleManager.getSkinSource()).getStyle(
									styles[1]);
						}
					}
				}

				styleId = ThemeUtils.getString(keyboardDef, "Key", "POPUP_FG_STYLE", (String) null);

				if (styleId != null) {
					popupForegroundStyle = KeyStyleManager.getFgStyle(styleId);
				}

				// The order matters: the row and column loaders run first with running positions,
				// and all three loaders add to the same key lists and to minKeyX and maxKeyRight.
				loadRows(keyboardDef);
				loadColumns(keyboardDef);
				loadKeys(keyboardDef);

				// A page style from the current skin takes precedence over the background chosen
				// from the layout INI.
				SkinSpec skinSpec = ThemeUtils.getPageStyle("Keyboard", false);

				if (skinSpec != null) {
					keyboardName = skinSpec.name;
					extraValues = skinSpec.pressedStates;

					if (skinSpec.drawable != null) {
						backgroundImage = skinSpec.drawable;
					}
				}

				skinSpec = ThemeUtils.getPageStyle("KeyboardExt", false);

				if (skinSpec != null && skinSpec.drawable != null) {
					this.extBackgroundImage = skinSpec.drawable;
				}
			} catch (Exception e) {
				Log.e("UI-Keyboard", "Parse error:" + e);
				e.printStackTrace();
			}
		}
	}

	private static KeyRow createRow(KeyboardLayout keyboard, String sectionName, IniFile iniFile) {
		return new KeyRow(keyboard, sectionName, iniFile);
	}

	/**
	 * Indexes one key. The list checks use contains, so registering the same key again leaves
	 * those lists unchanged; the special-key fields keep the most recent key with a matching code.
	 */
	public final void registerKey(Key2 key) {
		if (!keys.contains(key)) {
			keys.add(key);
		}

		if (!keysByLabel.containsKey(key.label)) {
			keysByLabel.put(key.label, key);
		}

		if (!flaggedKeys.contains(key) && key.suggested) {
			flaggedKeys.add(key);
		}

		if (!hittableKeys.contains(key) && (key.suggested || key.longPress)) {
			hittableKeys.add(key);
		}

		// Only the default branch checks for command keys, so a key with one of the listed codes
		// is never added to commandKeys.
		switch (key.code) {
		case -29:
			langKey = key;
			break;
		case -38:
			actionKey = key;
			break;
		case -20:
			if (!specialKeys.contains(key)) {
				specialKeys.add(key);
			}
			break;
		case -1:
			if (!shiftKeys.contains(key)) {
				// Set only the first time a given key is seen, so shiftKey ends up as the last
				// distinct key with code -1, and setShiftState acts on that key alone.
				shiftKey = key;
				shiftKeys.add(key);
			}
			break;
		case 10:
			enterKey = key;
			break;
		default:
			if (isCommandKey(key)) {
				commandKeys.add(key);
			}
		}

	}

	/**
	 * Places keys from the KEYS list at absolute positions: X, Y, W and H are scaled to the usable
	 * width and keyboard height with 0 defaults, no padding is added, and the gap is fixed at 0.
	 */
	private void loadKeys(IniFile iniFile) {
		try {
			String keysDefn = ThemeUtils.getString(iniFile, "Keyboard", "KEYS", (String) null);
			if (keysDefn != null) {
				CommaTokenizer token = new CommaTokenizer(keysDefn);

				while (token.hasMore()) {
					String keyName = token.nextField();
					Key2 key = KeyStyleManager.loadKeyStyle(iniFile, keyName);
					KeyboardLayout keyboard = this;
					key.parentKeyboard = keyboard;
					int keyboardWidth = usableWidth;
					int keyboardHeight = this.keyboardHeight;
					key.x = ThemeUtils.getScaledInt(iniFile, keyName, "X", keyboardWidth, 0);
					key.y = ThemeUtils.getScaledInt(iniFile, keyName, "Y", keyboardHeight, 0);
					key.width = ThemeUtils.getScaledInt(iniFile, keyName, "W", keyboardWidth, 0);
					key.height = ThemeUtils.getScaledInt(iniFile, keyName, "H", keyboardHeight, 0);
					key.gravity = 0;
					KeyStyleManager.applyBgImages(key, keyboard, keyName, iniFile);
					KeyStyleManager.applyPopupBg(key, keyboard, keyName, iniFile);
					KeyStyleManager.applyPopupFg(key, keyboard, keyName, iniFile);
					KeyStyleManager.applyFg(key, keyboard, keyName, iniFile);
					registerKey(key);
				}
			}
		} catch (Exception e) {
			Log.e("UI-Keyboard", "Parse error:" + e);
			e.printStackTrace();
		}

	}

	/**
	 * Loads the keys from the column list
	 */
	private void loadColumns(IniFile iniFile) {
		try {
			String cols = ThemeUtils.getString(iniFile, "Keyboard", "COLS", (String) null);

			if (cols != null) {
				CommaTokenizer rowEnum = new CommaTokenizer(cols);
				// Running x for the current column: it starts at padding.left and moves right
				// after each column by the column's default width plus gap, not by the widths of
				// its keys, e.g. 10 + 100 + 4 = 114.
				int defaultXPos = padding.left;

				while (rowEnum.hasMore()) {
					String row = rowEnum.nextField();
					String keyDef = ThemeUtils.getString(iniFile, row, "KEYS", (String) null);

					if (keyDef != null) {
						KeyColumn column = new KeyColumn(this, row, iniFile);

						if (column.hOffset != -1) {
							defaultXPos = padding.left + column.hOffset;
						}

						// Treats a minKeyX of 0 or less as unset, so the first column always seeds
						// it.
						if (minKeyX <= 0 || defaultXPos < minKeyX) {
							minKeyX = defaultXPos;
						}

						// Each column restarts its own vertical run from padding.top plus its
						// vOffset.
						int defaultYPos = padding.top + column.vOffset;
						CommaTokenizer keyEnum = new CommaTokenizer(keyDef);

						while (keyEnum.hasMore()) {
							String keyName = keyEnum.nextField();
							KeyboardLayout keyboard = column.keyboard;
							Key2 key = KeyStyleManager.loadKeyStyle(iniFile, keyName);
							KeyboardLayout keyboard1 = column.keyboard;
							int keyboardWidth = keyboard1.usableWidth;
							int keyboardHeight = keyboard1.keyboardHeight;
							key.parentKeyboard = keyboard1;
							key.x = defaultXPos;
							key.y = defaultYPos;
							key.width = ThemeUtils.getScaledInt(iniFile, keyName, "W", keyboardWidth,
									column.keyWidth);
							key.height = ThemeUtils.getScaledInt(iniFile, keyName, "H", keyboardHeight,
									column.keyHeight);
							// In columns, the gravity field holds the key's vertical gap, which
							// the loop below adds to step down, e.g. y 5 + gap 4 + height 80 = 89.
							key.gravity = ThemeUtils.getScaledInt(iniFile, keyName, "V_GAP", keyboardHeight,
									column.vGap);
							KeyStyleManager.applyBgImages(key, keyboard, keyName, iniFile);
							KeyStyleManager.applyPopupBg(key, keyboard, keyName, iniFile);
							KeyStyleManager.applyPopupFg(key, keyboard, keyName, iniFile);
							KeyStyleManager.applyFg(key, keyboard, keyName, iniFile);
							registerKey(key);

							defaultYPos += key.gravity + key.height;

							if (maxKeyRight <= 0 || maxKeyRight < key.width + defaultXPos) {
								maxKeyRight = key.width + defaultXPos;
							}
						}

						defaultXPos += column.hGap + column.keyWidth;
					}
				}
			}
		} catch (Exception e) {
			Log.e("UI-Keyboard", "Parse error:" + e);
			e.printStackTrace();
		}

	}

	/**
	 * Places keys row by row: topY carries from one row to the next, each row starts at
	 * padding.left plus its leftOffset, and each key advances x by its gap plus width.
	 */
	private void loadRows(IniFile iniFile) {
		try {
			String cols = ThemeUtils.getString(iniFile, "Keyboard", "ROWS", (String) null);

			if (cols != null) {
				CommaTokenizer rowEnum = new CommaTokenizer(cols);
				int topY = padding.top;

				while (rowEnum.hasMore()) {
					String row = rowEnum.nextField();
					String keyDef = ThemeUtils.getString(iniFile, row, "KEYS", (String) null);

					if (keyDef != null) {
						KeyRow keyRow = createRow(this, row, iniFile);

						if (!rows.contains(keyRow)) {
							rows.add(keyRow);
						}

						if (keyRow.topOffset != -1) {
							topY = padding.top + keyRow.topOffset;
						}

						int leftX = padding.left;
						int xPos = keyRow.leftOffset + leftX;

						if (minKeyX <= 0 || xPos < minKeyX) {
							minKeyX = xPos;
						}

						CommaTokenizer keyEnum = new CommaTokenizer(keyDef);
						int keyGravity = 0;

						while (keyEnum.hasMore()) {
							String keyName = keyEnum.nextField();
							// createKey sets the key's width and gap, and registerKey files it
							// into this layout's lists before x moves on.
							Key2 key = createKey(keyRow, xPos, topY, keyName, iniFile);
							registerKey(key);
							keyGravity = key.gravity;
							xPos += key.gravity + key.width;
						}

						// Removes the last key's gap so the right edge ends at the last key, e.g.
						// starting at 10, three keys of width 100 with gap 5 end xPos at 325,
						// giving an edge of 320.
						if (maxKeyRight <= 0 || maxKeyRight < xPos - keyGravity) {
							maxKeyRight = xPos - keyGravity;
						}

						// Rows advance by the row's default key height plus its vertical gap, not
						// by the heights of their keys.
						topY += keyRow.vGap + keyRow.keyHeight;
					}
				}
			}
		} catch (Exception e) {
			Log.e("UI-Keyboard", "Parse error:" + e);
			e.printStackTrace();
		}

	}

	/**
	 * Overlays label data from a companion layout file onto keys already built; synchronized so
	 * calls on the same instance do not overlap.
	 */
	public final synchronized void applyIncrement(String keyboardLayoutFile) {
		String currentTheme = HitapApp.getInstance().themeSettings.getThemeName();

		String[] filenameTokens = keyboardLayoutFile.split("\\.");

		// Only a name with exactly one dot is rewritten, e.g. qwerty.ini becomes qwerty_incre.ini;
		// other names are used unchanged.
		if (filenameTokens != null && filenameTokens.length == 2) {
			keyboardLayoutFile = filenameTokens[0] + "_incre." + filenameTokens[1];
		}

		String layoutFilename = ThemeEnv.customThemeDir + "/layout/" + keyboardLayoutFile;

		// For these two theme names the file is read from qThemeDir instead of the custom theme
		// directory.
		if ("".equals(currentTheme) || ".wallpaper".equals(currentTheme)) {
			layoutFilename = ThemeEnv.qThemeDir + "/layout/" + keyboardLayoutFile;
		}

		IniFile iniFile = new IniFile(layoutFilename);
		Map<String, Key2> keyMap = new HashMap<String, Key2>();

		// Rows are laid out as in loadRows only to build the keys, which are neither registered
		// nor added to rows; the positions are discarded, but minKeyX and maxKeyRight are still
		// updated.
		try {
			String ex = ThemeUtils.getString(iniFile, "Keyboard", "ROWS", (String) null);

			if (ex != null) {
				CommaTokenizer rowEnum = new CommaTokenizer(ex);
				int topY = padding.top;

				while (rowEnum.hasMore()) {
					String rowName = rowEnum.nextField();
					String keyDef = ThemeUtils.getString(iniFile, rowName, "KEYS", (String) null);

					if (keyDef != null) {
						KeyRow kb = createRow(this, rowName, iniFile);

						if (kb.topOffset != -1) {
							topY = padding.top + kb.topOffset;
						}

						int leftX = padding.left;
						int xPos = kb.leftOffset + leftX;

						if (minKeyX <= 0 || xPos < minKeyX) {
							minKeyX = xPos;
						}

						CommaTokenizer keyEnum = new CommaTokenizer(keyDef);
						int keyGravity = 0;

						while (keyEnum.hasMore()) {
							String keyName = keyEnum.nextField();
							Key2 key = createKey(kb, xPos, topY, keyName, iniFile);
							// Keys are matched by section name; when a name repeats, the last key
							// built with it wins.
							keyMap.put(keyName, key);
							keyGravity = key.gravity;
							xPos += key.gravity + key.width;
						}

						if (maxKeyRight <= 0 || maxKeyRight < xPos - keyGravity) {
							maxKeyRight = xPos - keyGravity;
						}

						topY += kb.vGap + kb.keyHeight;
					}
				}

				// Only label-related fields of matching existing keys are changed. The secondary
				// label is cleared, and the minor label takes its typeface and size from the key's
				// own main label style, not from the incremental key.
				if (keyMap.size() > 0) {
					for (Key2 key : keys) {
						if (keyMap.containsKey(key.name)) {
							Key2 newKey = keyMap.get(key.name);
							key.label = newKey.label;
							key.popupLabel = newKey.popupLabel;
							key.secondaryLabel = null;
							key.labelHidden = newKey.labelHidden;
							key.fgMetrics.labelVisible = newKey.fgMetrics.labelVisible;
							key.fgMetrics.minorLabelVisible = newKey.fgMetrics.minorLabelVisible;
							key.fgMetrics.minorLabelStyle.color = newKey.fgMetrics.minorLabelStyle.color;
							key.fgMetrics.labelX = newKey.fgMetrics.labelX;
							key.fgMetrics.labelY = newKey.fgMetrics.labelY;
							key.fgMetrics.minorLabelX = newKey.fgMetrics.minorLabelX;
							key.fgMetrics.minorLabelY = newKey.fgMetrics.minorLabelY;
							key.fgMetrics.width = newKey.fgMetrics.width;
							key.fgMetrics.height = newKey.fgMetrics.height;
							key.labelSize = newKey.labelSize;
							key.shiftKey = newKey.shiftKey;
							key.fgMetrics.minorLabelStyle.typeface = key.fgMetrics.labelStyle.typeface;
							key.fgMetrics.minorLabelStyle.size = key.fgMetrics.labelStyle.size;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds one row key. Width and height default to the row's values, and the gap is first read
	 * from the key's H_GAP with the row's hGap as default.
	 */
	private static Key2 createKey(KeyRow keyRow, int keyX, int keyY, String keyName,
			IniFile iniFile) {
		KeyboardLayout keyboard = keyRow.keyboard;
		Key2 key = KeyStyleManager.loadKeyStyle(iniFile, keyName);
		KeyboardLayout keyboard1 = keyRow.keyboard;
		int keyboardWidth = keyboard1.usableWidth;
		int keyboardHeight = keyboard1.keyboardHeight;
		key.popupLevel = keyRow.rowType;
		key.parentKeyboard = keyboard1;
		key.x = keyX;
		key.y = keyY;
		key.width = ThemeUtils.getScaledInt(iniFile, keyName, "W", keyboardWidth, keyRow.keyWidth);
		key.height = ThemeUtils.getScaledInt(iniFile, keyName, "H", keyboardHeight, keyRow.keyHeight);
		IniFile defaultIni;
		IniFile alternateIni;
		
		// For a typewriter theme, the height can be overridden by the default INI and then by the
		// alternate INI, each falling back to the value found before it.
		if (ThemeConfig.isTypeWriterTheme()) {
			defaultIni = ThemeUtils.getDefaultIni();
			key.height = ThemeUtils.getScaledInt(defaultIni, keyName, "H", keyboardHeight, key.height);

			if (ThemeUtils.getAlternateIni() != null) {
				alternateIni = ThemeUtils.getAlternateIni();
				key.height = ThemeUtils.getScaledInt(alternateIni, keyName, "H", keyboardHeight, key.height);
			}
		}

		key.gravity = ThemeUtils.getScaledInt(iniFile, keyName, "H_GAP", keyboardWidth, keyRow.hGap);
		KeyStyleManager.applyBgImages(key, keyboard, keyName, iniFile);
		KeyStyleManager.applyPopupBg(key, keyboard, keyName, iniFile);
		KeyStyleManager.applyPopupFg(key, keyboard, keyName, iniFile);
		KeyStyleManager.applyFg(key, keyboard, keyName, iniFile);

		// Only when the row does not yet hold the key is it added, and its gap replaced by the
		// row's hGapQwerty; the first such key whose code CharRange.isInputChar accepts sets the
		// row's first-key size.
		if (!keyRow.keys.contains(key)) {
			keyRow.keys.add(key);
			key.gravity = keyRow.hGapQwerty;

			if (CharRange.isInputChar(key.code) && !keyRow.hasFirstKey) {
				keyRow.firstKeyHeight = key.height;
				keyRow.firstKeyWidth = key.width;
				keyRow.hasFirstKey = true;
			}
		}

		return key;
	}

	/**
	 * Matches codes strictly between -20000 and -10000, e.g. -15000 matches and -10000 does not.
	 */
	public static final boolean isCommandKey(Key2 key) {
		return key.code < -10000 && key.code > -20000;
	}

	public final Key2 firstKey() {
		return keys != null && !keys.isEmpty() ? keys.get(0) : null;
	}

	/**
	 * Sets the shift key's image index and returns true only when it crosses between zero and
	 * non-zero, e.g. 0 to 2 returns true and 1 to 2 returns false. Only a crossing copies the new
	 * index to every key with code above 32; a reset to 0 also clears the toggled flag. With no
	 * shift key it returns false.
	 */
	public final boolean setShiftState(int imageIndex) {
		boolean hasChanged = false;
		Key2 aKey = shiftKey;

		if (aKey != null) {
			if (imageIndex == 0) {
				hasChanged = aKey.imageIndex > 0;
				aKey.toggled = false;
				aKey.imageIndex = imageIndex;
			} else {
				hasChanged = aKey.imageIndex == 0;
				aKey.imageIndex = imageIndex;
			}

			if (hasChanged && aKey.code == -1) {
				imageIndex = aKey.imageIndex;

				for (Key2 key : keys) {
					if (key.getCode() > 32) {
						key.imageIndex = imageIndex;
					}
				}
			}
		}

		return hasChanged;
	}

	public static boolean isShifted(Key2 key) {
		return key == null ? false : key.imageIndex > 0;
	}

	/**
	 * Runs only while needsRefresh is set and clears it, then resets hasCodesArray on keys with
	 * code 32 or above; code 32 is included here but excluded in setShiftState.
	 */
	public final void resetKeyStates() {
		if (needsRefresh) {
			needsRefresh = false;

			for (Key2 key : keys) {
				if (key.getCode() >= 32) {
					key.hasCodesArray = false;
				}
			}

		}
	}

	static {
		// Scale applied to keyWidth before squaring into touchRadiusSquared.
		touchRadiusScale = 1.4F;
	}
}
