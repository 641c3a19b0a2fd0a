/*
 * Holds reusable drawing state for key icons: a canvas, key and preview bitmaps, the current key
 * with a dirty flag and two indexes, and a sparse map of icon bitmaps keyed by integer. init must
 * run first, because only it creates the canvas and the map. reset clears the bitmaps and indexes
 * but keeps the map's keys; release also drops the canvas and the map.
 */
package com.dalrizo.sdnewew.keyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;

public final class KeyIconCache
{
    Canvas canvas;
    Bitmap keyBitmap;
    Bitmap previewBitmap;
    Key2 currentKey;
    boolean dirty;
    int lastIndex;
    int currentIndex;
    SparseArray<Bitmap> iconCache;
    
    public KeyIconCache()
    {
        this.iconCache = null;
        this.canvas = null;
        this.keyBitmap = null;
        this.previewBitmap = null;
        this.currentKey = null;
        this.dirty = false;
    }
    
    public final void init()
    {
        // Calls release first, so a second init starts from a fresh map.
        this.release();
        this.keyBitmap = null;
        this.lastIndex = -1;
        this.currentIndex = -1;
        this.dirty = false;
        this.canvas = new Canvas();
        this.iconCache = new SparseArray<Bitmap>();
        
        // Registers nine keys, 50 through 57 and 32, each with no bitmap yet.
        for (int _key = 50; _key <= 57; _key++)
        {
            this.iconCache.put(_key, null);
        }
        this.iconCache.put(32, null);
    }
    
    public final void release()
    {
        this.reset();
        this.canvas = null;
        if (this.iconCache != null)
        {
            this.iconCache.clear();
            this.iconCache = null;
        }
    }
    
    public final void reset()
    {
        this.dirty = false;
        this.lastIndex = -1;
        this.currentIndex = -1;
        if (this.keyBitmap != null)
        {
            this.keyBitmap = null;
        }
        if (this.previewBitmap != null)
        {
            this.previewBitmap = null;
        }
        if (this.iconCache != null)
        {
            int _total = this.iconCache.size();
            // Overwrites each value with null in place; keys stay, so the size does not change
            // while looping.
            for (int _i = 0; _i < _total; _i++)
            {
                this.iconCache.put(this.iconCache.keyAt(_i), null);
            }
        }
    }
}
