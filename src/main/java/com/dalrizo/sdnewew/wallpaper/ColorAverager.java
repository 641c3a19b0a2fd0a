/*
 * Averages the red, green and blue channels over every pixel of a bitmap and returns the result as
 * an opaque colour. A null bitmap gives 0.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ColorAverager {
	 public final static String TAG = ColorAverager.class.getSimpleName();

	 public static Integer averageColor(Bitmap bm) {
		 if (bm == null) return 0;
		 // Long sums keep 255 times millions of pixels from overflowing.
		 long r=0;
		 long g=0;
		 long b=0;

		 int size = bm.getWidth() * bm.getHeight();

		 for (int i = 0; i < bm.getWidth(); i++) {
			 for (int j = 0; j < bm.getHeight(); j++) {
				 int c = bm.getPixel(i, j);
				 r += Color.red(c);
				 g += Color.green(c);
				 b += Color.blue(c);
			 } 
		 } 
		 // Integer division truncates, so a red sum of 31 over 2 pixels gives 15.
		 return Color.rgb((int) (r/size), (int) (g/size), (int) (b/size));
	 }
}
