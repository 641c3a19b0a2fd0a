package com.dalrizo.sdnewew.keyboard.textedit;

import android.graphics.drawable.Drawable;

/**
 * Represent a setting item.
 */
public final class EditItem {
	/**
	 * The text string resource.
	 */
	public int textRes;
	/**
	 * The image drawable.
	 */
	public Drawable drawable;
	/**
	 * The background drawable resource.
	 */
	public int imageRes;
	/**
	 * The key of this item.
	 */
	public String key;
	/**
	 * 1: imageRes is set as image, 2: imageRes is set as background.
	 */
	public int type;
}
