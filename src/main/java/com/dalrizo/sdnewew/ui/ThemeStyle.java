/*
 * Resolves the look of one UI section from a theme INI. This covers spacing, height, paddings and
 * margins scaled against the screen's short edge, text and shadow styles, several backgrounds, an
 * optional popup background and foreground key styles. Values come from the passed theme first.
 * The default INI then overrides margins, paddings, popup offset, text style and foreground image
 * wherever it has those keys. A page style for the section, if one is found, finally replaces
 * mode, names, sizes, inner paddings and both main backgrounds. All work happens in the
 * constructor, so the object is a snapshot of the theme at creation.
 */
package com.dalrizo.sdnewew.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.keyboard.KeyMetrics;
import com.dalrizo.sdnewew.keyboard.KeyStyleManager;
import com.dalrizo.sdnewew.keyboard.ShadowStyle;
import com.dalrizo.sdnewew.keyboard.TextStyle;
import com.dalrizo.sdnewew.ui.candidate.PopupStyle;
import com.dalrizo.sdnewew.ui.candidate.PopupStyleCache;
import com.dalrizo.sdnewew.ui.candidate.ThemeManager;
import com.dalrizo.sdnewew.util2.IniFile;

public final class ThemeStyle {
	/**
	 * Holds the page style's resourceId, or stays 0 when there is no page style.
	 */
	public int mode = 0;

	public double scale;

	public Drawable background;

	/** cloudSearch状态下的背景 */
	public Drawable cloudSearchBackground;

	/** 容器背景 */
	private Drawable containerBackground;

	private Drawable bottomImage;

	private StateListDrawable backgroundImages;

	public TextStyle textStyle;
	private TextStyle usTextStyle;
	
	

	@SuppressWarnings("unused")
	private TextStyle textStyleSelected;

	public TextStyle textHighlightStyle;

	public TextStyle popupTextStyle;

	private ShadowStyle textShadowStyle;

	@SuppressWarnings("unused")
	private ShadowStyle labelShadowStyle;

	private PopupStyle popupBgStyle;

	private KeyMetrics fgStyle;
	
	private KeyMetrics fgStyle2;
	
	private KeyMetrics fgUsStyle;
	
	private KeyMetrics fgUsStyle2;
	
	
	

	public int popupOffsetVertical;

	/**
	 * sizes, innerPaddings, sectionName and imageSection are set only from the section's page
	 * style. They stay null when the default INI lacks the section or has no page style for it.
	 */
	public int[] sizes;

	public Rect margins;

	public Rect paddings;
	
	private int horizontalSpacing;
	
	private int verticalSpacing;

	public int[] innerPaddings;

	public String sectionName;

	public String imageSection;

	/**
	 * 高度
	 */
	public int height;
	
	private Drawable foreground;

	/**
	 * themeScale must be non-null because its scale is copied. section names the section that is
	 * read in both INI files.
	 */
	public ThemeStyle(IniFile theme, String section, ThemeScale themeScale) {
		// A missing key gives 0, meaning no spacing.
		horizontalSpacing = ThemeUtils.getScaledInt(theme, section, "HORIZONTAL_SPACING",
				ThemeEnv.getShortEdgePixels(), 0);
		verticalSpacing = ThemeUtils.getScaledInt(theme, section, "VERTICAL_SPACING", ThemeEnv
				.getShortEdgePixels(), 0);

		this.height = ThemeUtils.getScaledPercent(theme, section, "H", ThemeEnv
				.getShortEdgePixels());

		// Missing PADDINGS or MARGINS fall back to ThemeUtils.EMPTY_RECT; the default INI pass
		// below may replace either.
		this.paddings = ThemeUtils.getRect(theme, section, "PADDINGS", ThemeEnv
				.getShortEdgePixels(), ThemeUtils.EMPTY_RECT);

		this.margins = ThemeUtils.getRect(theme, section, "MARGINS", ThemeEnv
				.getShortEdgePixels(), ThemeUtils.EMPTY_RECT);

		// These lookups default to null, so an absent key leaves the field null.
		// TEXT_STYLE_SELECTED instead defaults to textStyle, which is why it is read after it.
		this.textStyle = KeyStyleManager.resolveTextStyle(theme, section, "TEXT_STYLE",
				(TextStyle) null);
		this.usTextStyle = KeyStyleManager.resolveTextStyle(theme, section, "US_TEXT_STYLE",
				(TextStyle) null);
		this.textHighlightStyle = KeyStyleManager.resolveTextStyle(theme, section,
				"TEXT_HIGHLIGHT_STYLE", (TextStyle) null);

		this.popupTextStyle = KeyStyleManager.resolveTextStyle(theme, section, "POPUP_TEXT_STYLE",
				(TextStyle) null);

		this.textShadowStyle = KeyStyleManager.resolveShadowStyle(theme, section,
				"TEXT_SHADOW_STYLE", (ShadowStyle) null);

		this.labelShadowStyle = KeyStyleManager.resolveShadowStyle(theme, section,
				"LABEL_SHADOW_STYLE", (ShadowStyle) null);

		// Defaults to 1 when the key is missing.
		this.popupOffsetVertical = ThemeUtils.getInteger(theme, section, "POPUP_OFFSET_VERTICAL",
				1);

		this.textStyleSelected = KeyStyleManager.resolveTextStyle(theme, section,
				"TEXT_STYLE_SELECTED", this.textStyle);

		this.scale = themeScale.scale;
		// The field has no initializer, so this block always runs. It tries a skin state drawable
		// from BG_IMAGE, then a plain state drawable, then a color drawable from BG_COLOR, and
		// keeps the first non-null one.
		if (this.background == null) {
			background = ThemeUtils.getSkinStateDrawable(theme, section, "BG_IMAGE", false);
			if (background == null) {
				background = ThemeUtils.getStateDrawable(theme, section, "BG_IMAGE", false);
			}
			if (background == null) {
				background = ThemeUtils.getColorDrawable(theme, section, "BG_COLOR");
			}
		}
		
		// Uses the same chain with BG_CLOUDSEARCH and the same BG_COLOR fallback, so a theme with
		// only BG_COLOR gives both backgrounds that color.
		if(this.cloudSearchBackground == null){
			cloudSearchBackground = ThemeUtils.getSkinStateDrawable(theme, section,
					"BG_CLOUDSEARCH", false);
			if (cloudSearchBackground == null) {
				cloudSearchBackground = ThemeUtils.getStateDrawable(theme, section,
				"BG_CLOUDSEARCH", false);
			}
			if (cloudSearchBackground == null) {
				cloudSearchBackground = ThemeUtils.getColorDrawable(theme, section,
				"BG_COLOR");
			}
		}

		// Unlike the two blocks above there is no skin lookup: the state drawable from
		// BG_CONTATINER_IMAGE is tried, else BG_COLOR.
		if (this.containerBackground == null) {
			if (containerBackground == null) {
				containerBackground = ThemeUtils.getStateDrawable(theme, section,
						"BG_CONTATINER_IMAGE", false);
			}

			if (containerBackground == null) {
				containerBackground = ThemeUtils.getColorDrawable(theme, section, "BG_COLOR");
			}
		}

		// Tries the state-list form of BG_IMAGE_BOTTOM first, then a single drawable from the same
		// key.
		bottomImage = ThemeUtils.getStateDrawable(theme, section, "BG_IMAGE_BOTTOM", false);
		if (bottomImage == null) {
			bottomImage = ThemeUtils.getDrawable(theme, section, "BG_IMAGE_BOTTOM", false);
		}

		   // Both lookups must yield a StateListDrawable or null, or the cast throws
		   // ClassCastException.
		   backgroundImages = (StateListDrawable) ThemeUtils.getSkinStateDrawable(theme,
		   section, "BG_IMAGES", false);
		   if (backgroundImages == null) {
		      backgroundImages = (StateListDrawable) ThemeUtils.getBackgroundDrawable(theme, section);
		   }

		/***
		 * 如果没有POPUP_BG_STYLE属性就不用管啊
		 */
		String popbgstylekey = ThemeUtils.getString(theme, section, "POPUP_BG_STYLE",
				(String) null);
		// The style is taken from the shared PopupStyleCache for the template file, whose name is
		// the language prefix followed by template.ini.
		if (popbgstylekey != null) {
			String pre = ThemeManager.getLanguagePrefix();
			PopupStyleCache cache = PopupStyleCache.getInstance(ThemeManager.getInstance()
					.findConfig(pre + "template.ini"));
			popupBgStyle = cache.getStyle(popbgstylekey);
		}
		
		// Foreground styles are parsed only when FG_TEXT_STYLE exists. Its value is one or two
		// comma-separated names: the first sets fgStyle and the second sets fgStyle2, and empty
		// names are skipped. Example: "a,b" sets both, "a" sets only fgStyle, and "a,b,c" sets
		// neither.
		if(theme.hasKey(section, "FG_TEXT_STYLE")){
			String fgtsk = ThemeUtils.getString(theme, section, "FG_TEXT_STYLE", (String) null);

			String[] fgTextStyle = null;
			if(fgtsk != null){
				fgTextStyle = fgtsk.split(",");
			}
			
			if(fgTextStyle != null && fgTextStyle.length > 0 && fgTextStyle.length <= 2){
				String fts = fgTextStyle[0];
				if(fts != null && fts.length() > 0){
					fgStyle = KeyStyleManager.getFgStyle(fts);
				}
				
				if(fgTextStyle.length == 2){
					String fts2 = fgTextStyle[1];
					
					if(fts2 != null && fts2.length() > 0){
						fgStyle2 = KeyStyleManager.getFgStyle(fts2);
					}
				}
			}

			// FG_US_TEXT_STYLE follows the same one-or-two-name rule for fgUsStyle and fgUsStyle2.
			// When it is missing, a three-element array makes the length check fail, so both stay
			// unset.
			String fgUsStyle = ThemeUtils.getString(theme, section, "FG_US_TEXT_STYLE", (String) null);
			String[] fgstyle = null;
			if(fgUsStyle != null){
				fgstyle = fgUsStyle.split(",");
			}else{
				fgstyle = new String[3];
			}
			
			if(fgstyle.length > 0 && fgstyle.length <= 2){
				String fts = fgstyle[0];
				if(fts != null && fts.length() > 0){
					this.fgUsStyle = KeyStyleManager.getFgStyle(fts);
				}
				
				if(fgstyle.length == 2){
					String fts2 = fgstyle[1];
					
					if(fts2 != null && fts2.length() > 0){
						this.fgUsStyle2 = KeyStyleManager.getFgStyle(fts2);
					}
				}
			}
		}

		// Second pass, run only when the default INI exists and has this section. Each key present
		// there overrides the value read from theme. PADDINGS and POPUP_OFFSET_VERTICAL fall back
		// to their earlier values, but MARGINS falls back to EMPTY_RECT.
		IniFile phoneINIParse = ThemeUtils.getDefaultIni();
		new StringBuilder("       phoneINIParse == null is ").append(phoneINIParse == null).append("   section = ").append(section);
		if (phoneINIParse != null && phoneINIParse.hasSection(section)) {
			if (phoneINIParse.hasKey(section, "MARGINS")) {
				this.margins = ThemeUtils.getRect(phoneINIParse, section, "MARGINS", ThemeEnv
						.getShortEdgePixels(), ThemeUtils.EMPTY_RECT);
			}

			if (phoneINIParse.hasKey(section, "PADDINGS")) {
				this.paddings = ThemeUtils.getRect(phoneINIParse, section, "PADDINGS", ThemeEnv
						.getShortEdgePixels(), this.paddings);
				new StringBuilder("    theme   mPaddings ").append(this.paddings);
			}

			if (phoneINIParse.hasKey(section, "POPUP_OFFSET_VERTICAL")) {
				this.popupOffsetVertical = ThemeUtils.getInteger(phoneINIParse, section,
						"POPUP_OFFSET_VERTICAL", this.popupOffsetVertical);
			}

			// Falls back to the theme's textStyle. textStyleSelected was already derived above and
			// does not follow this override.
			if (phoneINIParse.hasKey(section, "TEXT_STYLE")) {
				this.textStyle = KeyStyleManager.resolveTextStyle(phoneINIParse, section, "TEXT_STYLE",
						this.textStyle);
			}
			// FG_IMGE holds either an image name or the name of a section. In the second case that
			// section's NORMAL value is used as the image name. A null or blank name leaves
			// foreground null.
			if (phoneINIParse.hasKey(section, "FG_IMGE")) {

				String backgroundSection = phoneINIParse.getValue(section, "FG_IMGE");
				if (phoneINIParse.hasSection(backgroundSection))
					backgroundSection = phoneINIParse.getValue(backgroundSection, "NORMAL");

				if ((backgroundSection != null) && !(backgroundSection.trim().equals(""))) {
					this.foreground = ThemeUtils.loadDrawable(backgroundSection);
					new StringBuilder("       mForeground is ").append(this.foreground == null)
							.append("  backgroundSection =   ").append(backgroundSection);
				}
			}
			// When present, the page style wins over everything resolved above from BG_IMAGE and
			// BG_CLOUDSEARCH, because it replaces background and cloudSearchBackground along with
			// five other fields.
			SkinSpec pagestyle = ThemeUtils.getPageStyle(section, true);
			if (pagestyle != null) {
				this.mode = pagestyle.resourceId;
				this.sectionName = pagestyle.name;
				this.innerPaddings = pagestyle.pressedStates;
				this.background = pagestyle.drawable;
				this.imageSection = pagestyle.pressedName;
				this.sizes = pagestyle.selectedStates;
				this.cloudSearchBackground = pagestyle.pressedDrawable;
			}
		}
	}
}
