/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.BitmapLoadFrom (the library is not
 * served): where a displayed bitmap came from.
 */
package com.lidroid.xutils.bitmap.callback;

/** The source of a loaded bitmap. */
public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
