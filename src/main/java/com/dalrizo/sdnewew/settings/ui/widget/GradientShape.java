package com.dalrizo.sdnewew.settings.ui.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.shapes.Shape;

/**
 * A horizontal line of the given stroke width, shaded through the given colours from left to
 * right (the background of a progress bar).
 */
public final class GradientShape extends Shape {
    private final float strokeWidth;
    private final int[] colors;

    public GradientShape(float strokeWidth, int[] colors) {
        this.strokeWidth = strokeWidth;
        this.colors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(strokeWidth);
        if (colors.length > 1) {
            paint.setShader(new LinearGradient(0, y, getWidth(), y, colors, null, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(colors[0]);
        }
        canvas.drawLine(0, y, getWidth(), y, paint);
    }
}
