/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.factory.BitmapFactory (the library is not
 * served): a step that turns a loaded bitmap into the one that is shown.
 */
package com.lidroid.xutils.bitmap.factory;

import android.graphics.Bitmap;

/** Makes the displayed bitmap from the decoded one. */
public interface BitmapFactory {
    Bitmap createBitmap(Bitmap rawBitmap);
}
