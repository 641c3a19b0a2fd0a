package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import android.graphics.drawable.StateListDrawable;
import android.support.v4.util.LruCache;

/**
 * The preview pictures of the custom sounds, by audio id, kept while the panel is reopened.
 */
public final class DrawableCache {
    private static DrawableCache instance;
    private final LruCache<Integer, StateListDrawable> cache = new LruCache<Integer, StateListDrawable>(64);

    public static synchronized DrawableCache getInstance() {
        if (instance == null) {
            instance = new DrawableCache();
        }
        return instance;
    }

    public StateListDrawable get(int audioId) {
        return cache.get(audioId);
    }

    public void put(int audioId, StateListDrawable drawable) {
        cache.put(audioId, drawable);
    }
}
