package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.bitmap.factory.BitmapFactory;
import com.lidroid.xutils.task.Priority;

public final class c_2 {
    public BitmapSize a;
    public Drawable c;
    public Drawable d;
    public boolean e;
    public boolean f;
    public Bitmap.Config g_3;
    public BitmapFactory h;
    public Priority i;
    public Animation b;

    public c_2(){
        e = false;
        f = false;
        // Bitmaps default to RGB_565, which has no alpha channel.
        g_3 = Bitmap.Config.RGB_565;
    }

    public final BitmapSize a(){
        // Never returns null. It falls back to BitmapSize.ZERO.
        return a == null ? BitmapSize.ZERO : a;
    }

    @Override
    public final String toString(){
        StringBuilder desc = new StringBuilder();
        // Reads the size unless f is true, falling back to BitmapSize.ZERO.
        desc.append(f ? "" : a().toString());
        desc.append(h == null ? "" : h.getClass().getName());
        return desc.toString();
    }
}
