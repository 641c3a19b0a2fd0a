/*
 * Empty interface; ZoomableImageView only stores the instance given to setRecycler.
 */
package com.dalrizo.sdnewew.wallpaper;

public interface ImageRecycler {
}
