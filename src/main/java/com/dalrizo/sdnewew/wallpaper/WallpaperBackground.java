/*
 * Singleton that holds the theme wallpaper's state and decodes the wallpaper image file named
 * "wallpaper_bg_mother" in WallpaperConfig.localDir. On first creation it reads brightness, alpha
 * and text colour from the default SharedPreferences, falling back to WallpaperConfig fields, and
 * pushes the three values back through WallpaperConfig.setConfig. loadScaledBitmap decodes that
 * file with power-of-two subsampling, centre-crops it to the requested aspect ratio and scales the
 * crop to cover the requested size. getBackgroundDrawable hands out the background with the theme
 * colour filter only while its bitmap is still usable.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.ui.ColorFilters;

import java.io.File;

/**
 * 主题背景
 *
 */
public final class WallpaperBackground {

	private static String wallpaperPath;
	public int themeIndex;
	public Context context;
	
	private int[] imageSize;
	public int[] offsetsX;
	public int[] offsetsY;
	
	public Drawable[] overlayDrawables;
	public Drawable[] previewDrawables;
	public Drawable[] frameDrawables;
	public Drawable[] drawables;
	public Drawable background;
	public Bitmap[] bitmaps;
	
	public int[] alphas;
	public int[] resIds;
	
	public Rect[] sourceRects;
	public Rect[] targetRects;
	public Rect[] cropRects;
	public Rect[] drawRects;
	
	private String wallpaperFile;
	private int screenWidth;
	
	private int brightness;
    private int textColor;
	private int alpha;
	
	private int lastTheme;
	private int lastBrightness;
	private int lastAlpha;
	private int lastTextColor;
	
	public static WallpaperBackground instance;
	 
	static {
		instance = null;
		wallpaperPath = null;
	}
	
	/**
	 * The preference keys come from string resources, and setConfig receives the values in the
	 * order alpha, brightness, textColor.
	 */
	private WallpaperBackground(Context context){
		lastTheme = -1;
		lastBrightness = -1;
		lastAlpha = -1;
		lastTextColor = -1;
		imageSize = new int[2];
		this.context = context;
		screenWidth = ThemeEnv.getScreenWidth(this.context);
		wallpaperFile = WallpaperConfig.localDir + "wallpaper_bg_mother";
		
		SharedPreferences defaultValues = PreferenceManager.getDefaultSharedPreferences(context);
		brightness = defaultValues.getInt(context.getResources().getString(R.string.pref_wallpaper_theme_brightness), WallpaperConfig.offsetX);
		alpha = defaultValues.getInt(context.getResources().getString(R.string.pref_wallpaper_theme_alpha), WallpaperConfig.rotationDegree);
		textColor = defaultValues.getInt(context.getResources().getString(R.string.pref_wallpaper_theme_text_color), WallpaperConfig.offsetY);
		WallpaperConfig.setConfig(alpha, brightness, textColor);
	}
	
	/**
	 * Returns a six-digit hex colour without a leading '#'.
	 */
	public static String getDefaultTextColor(){
		return "39424D";
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance; only the first
	 * caller's context is kept and later contexts are ignored.
	 */
	public static synchronized WallpaperBackground getInstance(Context context){
		if (instance == null) {
			instance = new WallpaperBackground(context);
		}
		return instance;
	}

	/**
	 * True only when the file exists and is non-empty; it checks the same path the constructor
	 * stores in wallpaperFile.
	 */
	public static boolean hasWallpaperFile() {
		String localDir = WallpaperConfig.localDir;
		File file = new File(localDir + "wallpaper_bg_mother");
		return file.exists() && file.length() > 0;
	}

	public static void setWallpaperPath(String filePath){
		wallpaperPath = filePath;
	}
	
	public final Drawable getBackgroundDrawable(){
		// The cast assumes the background is a BitmapDrawable; null is returned when there is no
		// background or its bitmap has been recycled.
		return background != null && !((BitmapDrawable)background).getBitmap().isRecycled() ? ColorFilters.applyThemeFilter(background) : null;
	}
	
	/**
	 * Returns a bitmap of about reqWidth x reqHeight cut from the centre of the wallpaper file, or
	 * null when decoding fails.
	 */
	public final Bitmap loadScaledBitmap(int reqWidth, int reqHeight) {
		int sampleSize = 1;
		File imageFile = new File(wallpaperFile);
		int[] bounds = new int[2];
		BitmapLoader.readImageBounds(imageFile, bounds);
		int width = bounds[0];
		int height = bounds[1];
		// Halves the size while both halves stay at or above the request; e.g. 4000x3000 with a
		// 1080x720 request gives 2000x1500 and sampleSize 2, then stops because 1000 < 1080. A
		// non-positive request leaves sampleSize at 1.
		if (reqHeight > 0 && reqWidth > 0) {
			while (width / 2 >= reqWidth && height / 2 > reqHeight) {
				width /= 2;
				height /= 2;
				sampleSize *= 2;
				if (width < reqWidth || height <= reqHeight) {
					break;
				}
			}
		}

		Bitmap bitmap = BitmapLoader.decodeSampledFile(imageFile, sampleSize);
		if (bitmap == null)
			return null;
		
		int newWidth;
		int newHeight;
		// Crops to the requested aspect ratio. Continuing the example, 2000*720 is not greater
		// than 1500*1080, so the height is cut to (int)(720*2000/1080+0.5)=1333 and the width
		// stays 2000.
		if (width*reqHeight > height*reqWidth) {
			newWidth = (int)((float)reqWidth *(float)height/(float)reqHeight+0.5);
			newHeight = height;
		} else {
			newHeight = (int)((float)reqHeight*(float)width/(float)reqWidth+0.5);
			newWidth = width;
		}

		// Clamped to 1 so createBitmap always gets a positive size.
		if (newHeight <= 0) {
			newHeight = 1;
		}
		if (newWidth <= 0) {
			newWidth = 1;
		}
		// Centres the crop; in the example top=(1500-1333)/2=83, giving the rect (0,83,2000,1416).
		int left = Math.abs(width - newWidth) / 2;
		int top = Math.abs(height - newHeight) / 2;
		Rect rect = new Rect(left, top, newWidth + left, newHeight + top);
		//根据宽高比算出缩放比例
		float scaleY = (float)reqHeight/rect.height();
		float scaleX = (float)reqWidth/rect.width();
		// The larger factor makes the result at least the requested size in both directions; here
		// both are about 0.54, giving roughly 1080x720.
		float scale = scaleY>scaleX?scaleY:scaleX;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, true);
		// createBitmap can return the source itself, so the source is recycled only when a
		// distinct bitmap was made.
		if (newBitmap != bitmap) {
			bitmap.recycle();
		}
		return newBitmap;
	}
	
}
