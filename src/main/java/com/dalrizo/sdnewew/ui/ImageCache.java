package com.dalrizo.sdnewew.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Global, manual cache for {@link Drawable}/{@link Bitmap} objects.
 */
public final class ImageCache {
  /** Drawable cache. */
  Map<String, Drawable> drawables = new HashMap<>();

  /** Bitmap cache. */
  private Map<String, Bitmap> bitmaps = new HashMap<>();

  /** Incremented whenever a drawable cache write is skipped (non-persistent path). */
  private int skippedCount = 0;

  /**
   * Lazily created under the class lock; only the bitmap methods lock the instance.
   */
  private static ImageCache instance;

  public static final synchronized ImageCache getInstance() {
    if (instance == null) {
      instance = new ImageCache();
    }
    return instance;
  }

  /**
   * Get cached Drawable, or null if absent or not persistent.
   */
  public final Drawable getDrawable(String key, boolean persistent) {
    // A non-persistent lookup always misses, even when the key is stored.
    return persistent ? drawables.get(key) : null;
  }

  /**
   * Store a Drawable in the cache.
   */
  public final void putDrawable(String key, Drawable value) {
    drawables.put(key, value);
  }

  /**
   * Put a Drawable only if persistent=true; otherwise increments skippedCount.
   */
  public final void cacheDrawable(String key, Drawable value, boolean persistent) {
    // A non-persistent put stores nothing; only the skip counter changes.
    if (persistent) {
      putDrawable(key, value);
    } else {
      skippedCount++;
    }
  }

  /** Thread-safe bitmap accessor. */
  public final synchronized Bitmap getBitmap(String key) {
    return bitmaps.get(key);
  }

  /** Stores a Bitmap in the cache. */
  public final synchronized void putBitmap(String key, Bitmap value) {
    bitmaps.put(key, value);
  }

  /** Clears both bitmap and drawable caches and resets skippedCount. */
  public final synchronized void clearCache() {
    // Bitmaps are dropped from the map, not recycled; callers still holding them keep them valid.
    skippedCount = 0;
    for (String path : bitmaps.keySet()) {
    }
    bitmaps.clear();
    drawables.clear();
  }

  /**
   * Instances come only from getInstance.
   */
  private ImageCache() {
  }
}
