/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack (the library is
 * not served): what BitmapUtils tells about one image load, on the main thread.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/** Events of one image load into a view. */
public abstract class BitmapLoadCallBack {

    /** Before loading starts (also the only call for an empty uri). */
    public void onLoadStarted(View container) {
    }

    public abstract void onLoadCompleted(View container, Bitmap bitmap, BitmapLoadFrom from);

    /** Shows the failure drawable, if the display config has one. */
    public void onLoadFailed(View container, Drawable failedDrawable) {
        if (failedDrawable == null) {
            return;
        }
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(failedDrawable);
        } else {
            container.setBackgroundDrawable(failedDrawable);
        }
    }

    /** No custom setter here: the loader puts its drawables on the view itself. */
    public Object getBitmapSetter() {
        return null;
    }
}
