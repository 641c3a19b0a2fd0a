/*
 * Holds a public Canvas and its backing Bitmap next to a ColorPickerView; the package-private
 * constructor ignores its byte argument and calls the private one.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

final class CanvasHolder {
    final ColorPickerView pickerView;
    public Canvas canvas;
    public Bitmap bitmap;

    private CanvasHolder(ColorPickerView pickerView) {
        this.pickerView = pickerView;
    }

    CanvasHolder(ColorPickerView pickerView, byte unused) {
        this(pickerView);
    }
}
