/*
 * Recolors drawables through a ColorMatrixColorFilter whose matrix is chosen from two global
 * FunnyIME flags, inputSessionFlag and wallpaperThemeEnabled, and darkens plain ARGB ints by the
 * first flag. Each apply method clears any earlier filter first, so filters never stack. It then
 * sets at most one new filter and returns the same drawable, or null for null input.
 */
package com.dalrizo.sdnewew.ui;

import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

public final class ColorFilters {
	
	public static Drawable applyThemeFilter(Drawable background){
		if(background == null) {
			return null;
		}
		
		background.clearColorFilter();
		
		// Both flags set gives translateMatrix90, inputSessionFlag alone gives rotateMatrixZero
		// and wallpaperThemeEnabled alone gives translateMatrix. With neither flag set the
		// drawable is left with no filter.
		if(FunnyIME.inputSessionFlag && FunnyIME.wallpaperThemeEnabled){
			background.setColorFilter(new ColorMatrixColorFilter(WallpaperConfig.translateMatrix90));

		}else if(FunnyIME.inputSessionFlag){
			background.setColorFilter(new ColorMatrixColorFilter(WallpaperConfig.rotateMatrixZero));
		}else if(FunnyIME.wallpaperThemeEnabled){
			background.setColorFilter(new ColorMatrixColorFilter(WallpaperConfig.translateMatrix));
		}
		
		return background;
	}

	/**
	 * Only inputSessionFlag matters here. When it is set the drawable gets rotateMatrixZero;
	 * otherwise it ends with no filter, because the old one was cleared.
	 */
	public static Drawable applyNightFilter(Drawable background) {
		if (background == null) {
			return null;
		}

		background.clearColorFilter();

		if (FunnyIME.inputSessionFlag) {
			background.setColorFilter(new ColorMatrixColorFilter(WallpaperConfig.rotateMatrixZero));
		}

		return background;
	}
	
	
	/**
	 * Same as applyFilter with the flag false, so rotateMatrixC or alphaMatrix is chosen whenever
	 * wallpaperThemeEnabled is set.
	 */
	public static Drawable applyDefaultFilter(Drawable background){
		return applyFilter(background, false);
	}
	
	/**
	 * The flag only matters when wallpaperThemeEnabled is set: false picks rotateMatrixC (with
	 * inputSessionFlag) or alphaMatrix (without), and true picks rotateMatrixD or degreeMatrix.
	 * inputSessionFlag alone always gives rotateMatrixZero.
	 */
	public static Drawable applyFilter(Drawable background, boolean rotateMatrixFlag2) {
		if (background == null) {
			return null;
		}

		background.clearColorFilter();

		if (FunnyIME.inputSessionFlag && FunnyIME.wallpaperThemeEnabled) {
			if (!rotateMatrixFlag2) {
				background.setColorFilter(new ColorMatrixColorFilter(
						WallpaperConfig.rotateMatrixC));
			} else {
				background.setColorFilter(new ColorMatrixColorFilter(
						WallpaperConfig.rotateMatrixD));
			}
		} else if (FunnyIME.inputSessionFlag) {

			background.setColorFilter(new ColorMatrixColorFilter(
					WallpaperConfig.rotateMatrixZero));

		} else if (FunnyIME.wallpaperThemeEnabled) {

			if (!rotateMatrixFlag2) {
				background.setColorFilter(new ColorMatrixColorFilter(
						WallpaperConfig.alphaMatrix));
			} else {
				background.setColorFilter(new ColorMatrixColorFilter(
						WallpaperConfig.degreeMatrix));
			}
		}

		return background;
	}
	
	
	/**
	 * A 4x5 ColorMatrix with rows R, G, B, A, whose last column is added to each channel. R, G and
	 * B each drop by 65 and alpha is unchanged; for example (200,100,40) becomes (135,35,0) after
	 * the 0-255 clamp.
	 */
	public static float[] darkMatrix = { 
        1,    0,    0,    0,    -65, 
        0,    1,    0,    0,    -65, 
        0,    0,    1,    0,    -65, 
        0,    0,    0,    1,      0 }; 
	
	/**
	 * Same layout as darkMatrix with an offset of 155, so (200,100,40) becomes (45,0,0).
	 */
	public static float[] darkerMatrix = { 
        1,    0,    0,    0,    -155, 
        0,    1,    0,    0,    -155, 
        0,    0,    1,    0,    -155, 
        0,    0,    0,    1,      0 }; 


	/**
	 * inputSessionFlag为真时，red、green、blue各减90（不小于0），alpha不变
	 * @param color
	 * @return
	 */
	public static int darkenColor(int color){
		// When inputSessionFlag is false the input color is returned unchanged.
		int resultValue = color;
		
		if(FunnyIME.inputSessionFlag){
			
			int alpha = Color.alpha(color);
			
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			
			int gap = 90;
			int reddest = red - gap;
			int greendest = green - gap;
			int bluedest = blue - gap;
			
			// Example: 0xFF80A030 has red 128, green 160 and blue 48. Subtracting 90 gives 38, 70
			// and -42, and the clamp raises -42 to 0, so the result is 0xFF264600.
			reddest = reddest < 0 ? 0 : reddest; 
			greendest = greendest < 0 ? 0 : greendest; 
			bluedest = bluedest < 0 ? 0 : bluedest; 
			resultValue = Color.argb(alpha, reddest, greendest, bluedest);
		}
		
		return resultValue;
	}
	
}
