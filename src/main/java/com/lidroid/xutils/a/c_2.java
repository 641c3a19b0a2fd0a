package com.lidroid.xutils.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.lidroid.xutils.a.b.g;
import com.lidroid.xutils.a.d.a;
import com.lidroid.xutils.e.b;

public final class c_2 {
    public g a;
    public Drawable c;
    public Drawable d;
    public boolean e;
    public boolean f;
    public Bitmap.Config g_3;
    public a h;
    public b i;
    public Animation b;

    public c_2(){
        e = false;
        f = false;
        // Bitmaps default to RGB_565, which has no alpha channel.
        g_3 = Bitmap.Config.RGB_565;
    }

    public final g a(){
        // Never returns null. It falls back to g.a.
        return a == null ? g.a : a;
    }

    @Override
    public final String toString(){
        StringBuilder desc = new StringBuilder();
        // Reads a unless f is true, so a must be set when f is false.
        desc.append(f ? "" : a.toString());
        desc.append(h == null ? "" : h.getClass().getName());
        return desc.toString();
    }
}
