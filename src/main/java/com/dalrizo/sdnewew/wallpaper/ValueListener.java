/*
 * Single-method callback that receives a changed int value.
 */
package com.dalrizo.sdnewew.wallpaper;

public interface ValueListener {
    void onValueChanged(int value);
}
