/*
 * For each toolbar icon name, reads dir/name.png, draws it at half opacity onto a new transparent
 * bitmap of the same size, and writes the result to dir/name_p.png, replacing any file with that
 * name. clear is separate and only empties the theme cache.
 */
package com.dalrizo.sdnewew.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the pressed look ("name_p.png", at half opacity) of the candidate bar's toolbar icons after
 * a theme conversion has recoloured them.
 */
public final class CandidateIcons
{
    private CandidateIcons()
    {
    }

    /** Drops the cached drawables, so the bar loads the new icons. */
    public static void clear()
    {
        ThemeUtils.clearCache();
    }

    public static void generate(String dir)
    {
        Paint paint = new Paint();
        // Alpha 128 of 255 draws the icon at about half its opacity.
        paint.setAlpha(128);
        for (String name : ImageTinter.FUNCTION_ICONS)
        {
            File src = new File(dir, name + ".png");
            // Icons that are missing or cannot be decoded are skipped without error.
            Bitmap icon = src.isFile() ? BitmapFactory.decodeFile(src.getAbsolutePath()) : null;
            if (icon == null)
            {
                continue;
            }
            // A new ARGB bitmap starts fully transparent, so it ends up holding only the faded
            // icon.
            Bitmap pressed = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(pressed).drawBitmap(icon, 0, 0, paint);
            FileOutputStream out = null;
            try
            {
                out = new FileOutputStream(new File(dir, name + "_p.png"));
                // Write failures are only logged, and the loop goes on to the next icon.
                pressed.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            catch (IOException e)
            {
                HitapLog.logInfo("CandidateIcons", e.toString());
            }
            finally
            {
                // out stays null when opening the file failed, so there is nothing to close.
                if (out != null)
                {
                    try
                    {
                        out.close();
                    }
                    catch (IOException e)
                    {
                        HitapLog.logInfo("CandidateIcons", e.toString());
                    }
                }
            }
        }
    }
}
