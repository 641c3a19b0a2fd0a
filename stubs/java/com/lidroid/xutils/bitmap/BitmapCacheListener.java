/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapCacheListener (the library is not
 * served): the type a BitmapGlobalConfig can hold to hear about its cache operations; no caller
 * here registers one.
 */
package com.lidroid.xutils.bitmap;

/** Hears about bitmap cache operations. */
public interface BitmapCacheListener {
}
