/*
 * Computes, once per process, how much this screen's pixel size differs from a 1920x1080 landscape
 * or 1080x1920 portrait layout, and scales pixel sizes by that ratio. Both getInstance overloads
 * share one cached instance, so the orientation seen at first creation fixes the factors for later
 * calls.
 */
package com.dalrizo.sdnewew.config;

import android.content.Context;
import android.content.res.Configuration;

import com.dalrizo.sdnewew.HitapApp;

public final class ScreenScale
{
    private static ScreenScale instance;

    public int screenWidth;

    public int screenHeight;

    public float scaleX;

    public float scaleY;

    public static ScreenScale getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ScreenScale(context);
        }

        return instance;
    }

    public static ScreenScale getInstance()
    {
        if (instance == null)
        {
            // Falls back to the application context when no context is supplied.
            Context context = HitapApp.getInstance().getApplicationContext();
            instance = new ScreenScale(context);
        }

        return instance;
    }

    private ScreenScale(Context context)
    {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            //横屏
            scaleX = screenWidth * 1.0f / 1920;
            scaleY = screenHeight * 1.0f / 1080;
        } else
        {
            //竖屏
            scaleX = screenWidth * 1.0f / 1080;
            scaleY = screenHeight * 1.0f / 1920;
        }
    }

    /**
     * Truncates toward zero; on a 720x1280 portrait screen scaleX is 720/1080, so scaleWidth(300)
     * gives 200.
     */
    public final int scaleWidth(int width)
    {
        return (int) (width * scaleX);
    }

    public final int scaleHeight(int height)
    {
        return (int) (height * scaleY);
    }
}
