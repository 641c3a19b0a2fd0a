package com.dalrizo.sdnewew.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip of colours (white, the hues, black) from which a touch picks the text colour of a
 * wallpaper theme; the pick is marked and handed to the listener.
 */
public class ColorPickerView extends View {
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueListener listener;
    private int color = Color.WHITE;
    private float markX;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(4f);
        markPaint.setColor(Color.DKGRAY);
    }

    public int getColor() {
        return color;
    }

    public void setOnColorChangedListener(ValueListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        stripPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), stripPaint);
        canvas.drawRect(markX - 4, 2, markX + 4, getHeight() - 2, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        markX = Math.max(0, Math.min(getWidth(), event.getX()));
        color = colorAt(getWidth() == 0 ? 0 : markX / getWidth());
        invalidate();
        if (listener != null) {
            listener.onValueChanged(color);
        }
        return true;
    }

    private static int colorAt(float fraction) {
        float position = fraction * (COLORS.length - 1);
        int index = Math.min((int) position, COLORS.length - 2);
        float t = position - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
