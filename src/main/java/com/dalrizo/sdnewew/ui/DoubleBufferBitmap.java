/*
 * Holds two ARGB_8888 bitmap slots plus a public index that selects the current slot, starting at
 * 0. resize allocates or replaces only the current slot, getCurrentBitmap reads it and recycle2
 * frees both. The last requested size is remembered so that a live bitmap of unchanged size is
 * kept.
 */
package com.dalrizo.sdnewew.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.Transformation;

public final class DoubleBufferBitmap {

	private Context context;

	private int bitmapWidth, bitmapHeight;

	public String name;

	public Bitmap[] bitmaps;

	public int index = 0;

	public DoubleBufferBitmap(Context context) {
		bitmaps = new Bitmap[2];
		index = 0;
		this.context = context;
	}
	
	private Transformation transformation = new Transformation();
	
	/**
	 * Does nothing when both slots are already null. Otherwise it recycles each live bitmap, nulls
	 * both slots and resets the remembered size to 0x0.
	 */
	public void recycle2() {
		if (bitmaps[0] != null || bitmaps[1] != null) {
			bitmapWidth = bitmapHeight = 0;
			if (bitmaps[0] != null && !bitmaps[0].isRecycled()) {
				bitmaps[0].recycle();
			}
			if (bitmaps[1] != null && !bitmaps[1].isRecycled()) {
				bitmaps[1].recycle();
			}
			bitmaps[0] = null;
			bitmaps[1] = null;

		}
	}

	public void resize(int width, int height) {

		// An empty or recycled slot is created at the requested size, but a non-positive size or a
		// height above the display height leaves it null. A live bitmap is recycled and replaced
		// only when the size differs from the remembered one.
		if (bitmaps[index] == null || bitmaps[index].isRecycled()) {

			if (width <= 0 || height <= 0
					|| height > context.getResources().getDisplayMetrics().heightPixels) {
				bitmaps[index] = null;
			} else {
				bitmaps[index] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
		} else if (width != bitmapWidth || height != bitmapHeight) {
			bitmaps[index].recycle();
			if (width <= 0 || height <= 0) {
				bitmaps[index] = null;
			} else {
				bitmaps[index] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
		}

		// The size is recorded even when the slot stayed null; it is compared again only once a
		// live bitmap exists.
		bitmapWidth = width;
		bitmapHeight = height;
	}

	public Bitmap getCurrentBitmap() {
		return bitmaps[index];
	}
}
