package com.dalrizo.sdnewew.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Recolours the images of a theme's res/ folder when a skin or a wallpaper theme is converted:
 * tint keeps each pixel's alpha and takes the colour, fill paints every visible pixel fully in the
 * colour. Images are "name.png" files; missing ones are skipped, a missing folder is an error.
 */
public final class ImageTinter
{
    private static final String TAG = "ImageTinter";
    /** The candidate bar's toolbar icons. */
    public static final String[] FUNCTION_ICONS = {"ime_function_expression", "ime_function_skin",
            "ime_function_custom_sound", "ime_function_setting", "ime_function_back"};
    /** Icons drawn in the theme's highlight colour. */
    public static final String[] HIGHLIGHT_ICONS = {"ime_function_logo", "button_close"};
    /** The arrows and backgrounds of the key popups. */
    public static final String[] POPUP_ICONS = {"popup_bg_rect", "popup_bg_triangle", "popup_fg_rect",
            "popup_fg_triangle"};
    /** Pressed states of the bar buttons. */
    public static final String[] PRESSED_ICONS = {"button_pressed", "ime_function_pressed"};
    /** Icons a wallpaper theme draws in its text colour. */
    public static final String[] WALLPAPER_ICONS = {"button_left", "button_right", "button_more"};
    /** Icons of the function keys. */
    static final String[] KEY_ICONS = {"key_shift", "key_shift_lock", "key_delete", "key_enter", "key_space",
            "key_language"};

    /** The pressed colour of the toolbar, or MIN_VALUE when the theme sets none. */
    public static int pressedColor = Integer.MIN_VALUE;

    private ImageTinter()
    {
    }

    public static void tintImages(String srcDir, String dstDir, String[] names, int color)
            throws FileNotFoundException
    {
        recolor(srcDir, dstDir, names, color, PorterDuff.Mode.SRC_ATOP);
    }

    public static void fillImages(String srcDir, String dstDir, String[] names, int color)
            throws FileNotFoundException
    {
        recolor(srcDir, dstDir, names, color, PorterDuff.Mode.SRC_IN);
    }

    public static void tintKeyIcons(String dir, int color) throws FileNotFoundException
    {
        tintImages(dir, dir, KEY_ICONS, color);
    }

    /** Tints the pressed states of the current custom theme. */
    public static void applyPressedColor(Context context, int color) throws FileNotFoundException
    {
        pressedColor = color;
        String dir = ThemeEnv.customThemeDir + "res/";
        tintImages(dir, dir, PRESSED_ICONS, color);
    }

    public static void reset()
    {
        pressedColor = Integer.MIN_VALUE;
    }

    private static void recolor(String srcDir, String dstDir, String[] names, int color, PorterDuff.Mode mode)
            throws FileNotFoundException
    {
        if (!new File(srcDir).isDirectory())
        {
            throw new FileNotFoundException(srcDir);
        }
        // Colours given as RGB only are made opaque.
        int argb = (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(argb, mode));
        for (String name : names)
        {
            File src = new File(srcDir, name + ".png");
            Bitmap image = src.isFile() ? BitmapFactory.decodeFile(src.getAbsolutePath()) : null;
            if (image == null)
            {
                continue;
            }
            Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(out).drawBitmap(image, 0, 0, paint);
            FileOutputStream stream = null;
            try
            {
                stream = new FileOutputStream(new File(dstDir, name + ".png"));
                out.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            catch (IOException e)
            {
                HitapLog.logInfo(TAG, "cannot write " + name + ": " + e);
            }
            finally
            {
                if (stream != null)
                {
                    try
                    {
                        stream.close();
                    }
                    catch (IOException e)
                    {
                        HitapLog.logInfo(TAG, e.toString());
                    }
                }
            }
        }
    }
}
