/*
 * Loads the drawables for a fixed set of candidate-bar buttons from a theme INI and keeps them in
 * three SparseArrays keyed by ButtonIds constants. The constructor fills icons from each button's
 * "ICON" key and backgrounds with uncached background drawables, and leaves labels empty.
 * getDrawable then reads icons by id.
 */
package com.dalrizo.sdnewew.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.util2.IniFile;

public final class ButtonIcons {
	@SuppressWarnings("unused")
	private static String TAG = "ButtonImage";
	
	public SparseArray<Drawable> backgrounds;
	
	public SparseArray<Drawable> icons;
	
	public SparseArray<String> labels;

	/**
	 * Each SparseArray is created if it is null and cleared before it is filled, so its entries
	 * come only from this theme.
	 */
	public ButtonIcons(IniFile theme) {
		if (icons == null) {
			icons = new SparseArray<Drawable>();
		}
		icons.clear();
		icons.put(ButtonIds.CLOSE, ThemeUtils.getSkinDrawable(theme, "Button_Close", "ICON"));
		icons.put(ButtonIds.LOGO, ThemeUtils.getSkinDrawable(theme, "IME_Function_Logo", "ICON"));
		
		icons.put(ButtonIds.BACK, ThemeUtils.getSkinDrawable(theme, "IME_Function_Back", "ICON"));
		
		icons.put(ButtonIds.LEFT, ThemeUtils.getSkinDrawable(theme, "Button_Left", "ICON"));
		icons.put(ButtonIds.RIGHT, ThemeUtils.getSkinDrawable(theme, "Button_Right", "ICON"));
		
		if(backgrounds==null){
			backgrounds = new SparseArray<Drawable>();
		}
		backgrounds.clear();
		backgrounds.put(ButtonIds.CLOSE, ThemeUtils.getBackgroundDrawableNoCache(theme, "Button_Close"));
		backgrounds.put(ButtonIds.LEFT, ThemeUtils.getBackgroundDrawableNoCache(theme, "Button_Left"));
		backgrounds.put(ButtonIds.RIGHT, ThemeUtils.getBackgroundDrawableNoCache(theme, "Button_Right"));
		// FADING gets a background but no icon, and LOGO and BACK get icons but no background.
		backgrounds.put(ButtonIds.FADING, ThemeUtils.getBackgroundDrawableNoCache(theme, "Button_Fadding"));

		if(labels==null){
			labels = new SparseArray<String>();
		}
		labels.clear();

	}

	/**
	 * Returns null when icons was never built, and null for any id the constructor did not put.
	 * The Integer argument is unboxed for SparseArray.get, so a null button throws
	 * NullPointerException.
	 */
	public final Drawable getDrawable(Integer button, Context context) {
		if (icons == null) {
			return null;
		}

		if (icons.get(button) == null) {
			CandidateManager.getInstance(context).getCandidateCache();
		}

		return icons.get(button);
	}
}
