package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.bitmap.factory.BitmapFactory;
import com.lidroid.xutils.task.Priority;

public final class BitmapDisplayConfig {
    public BitmapSize bitmapMaxSize;
    public Drawable loadingDrawable;
    public Drawable loadFailedDrawable;
    public boolean autoRotation;
    public boolean showOriginal;
    public Bitmap.Config bitmapConfig;
    public BitmapFactory bitmapFactory;
    public Priority priority;
    public Animation animation;

    public BitmapDisplayConfig(){
        autoRotation = false;
        showOriginal = false;
        // Bitmaps default to RGB_565, which has no alpha channel.
        bitmapConfig = Bitmap.Config.RGB_565;
    }

    public final BitmapSize getBitmapMaxSize(){
        // Never returns null. It falls back to BitmapSize.ZERO.
        return bitmapMaxSize == null ? BitmapSize.ZERO : bitmapMaxSize;
    }

    @Override
    public final String toString(){
        StringBuilder desc = new StringBuilder();
        // Reads the size unless showOriginal is true, falling back to BitmapSize.ZERO.
        desc.append(showOriginal ? "" : getBitmapMaxSize().toString());
        desc.append(bitmapFactory == null ? "" : bitmapFactory.getClass().getName());
        return desc.toString();
    }
}
