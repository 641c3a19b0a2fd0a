/*
 * Gathers device screen metrics and storage paths into static fields that the rest of the program
 * reads directly, and holds helpers that detach listeners and drawables from views and popups.
 * Most fields are filled only by the private constructor, so getInstance(Context) must run once
 * before themeDir, isTablet, density and similar fields are read; until then they hold null, zero,
 * false or their initializer. The constructor sets apiLevel before computeScreenDiagonal, which
 * reads it. The scale fields change only through applyScaleFactor.
 */
package com.dalrizo.sdnewew.config;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.util2.AppUtils;

import java.io.File;
import java.lang.reflect.Field;

public final class ThemeEnv
{
    /**
     * The instance carries no state of its own; creating it is what fills the static fields.
     */
    private static ThemeEnv instance;

    /**
     * 外部存储根目录
     */
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 分隔符
     */
    public static final String fileSeparator = File.separator;

    /**
     * 主题文件缓存文件夹
     */
    public static String themeCacheDir = "";

    /**
     * 主题文件下载的临时文件夹
     */
    public static String downloadTempDir = "";

    /**
     * 主题文件的临时文件夹
     */
    public static String tempDir = "";

    /**
     * 记录非hitap主题id列表的txt文件路径
     */
    public static final String noHitapThemeIdFile = externalStorageDir + "/funny/apk_themes/no_hitap_theme_id.txt";

    /**
     * 记录启用的主题id的txt文件路径
     */
    public static final String enableThemeIdFile = externalStorageDir + "/funny/apk_themes/enable_theme_id.txt";

    /**
     * 语言包文件夹路径
     */
    public static final String languageDir = externalStorageDir + "/funny/language/";

    /**
     * Like the other constants built from externalStorageDir, fixed when the class loads, whether
     * or not storage is mounted.
     */
    public static final String apkDir = externalStorageDir + "/funny/apk/";

    /**
     * 是否设置了缩放比例
     */
    public static boolean scaleApplied = false;

    /**
     * 按比例缩放的值
     */
    public static float scaleFactor = 2;

    public static final String storageDir = externalStorageDir;

    /**
     * 下载文件路径
     */
    public static final String localDownloadDir = externalStorageDir + "/download/";

    /**
     * Set in the constructor from HitapApp's appPaths.filesDir; every theme folder below is built
     * on it.
     */
    public static String sdCardRoot;

    /**
     * 存放主题资源的文件夹
     */
    public static String themeDir;

    /**
     * 存放当前q主题资源的文件夹
     */
    public static String qThemeDir;

    /**
     * 存放自定义主题的文件夹
     */
    public static String customThemeDir;

    /**
     * Holds the same string as themeDir.
     */
    public static String themeHome;

    public static String themesDir;

    /**
     * 默认主题文件路径
     */
    public static String defaultThemeFile;

    /**
     * en主题文件路径
     */
    public static String enThemeFile;

    public static String sdDownloadDir;

    /**
     * Pixel size text such as 1080x1920; in landscape the order is swapped so the height comes
     * first.
     */
    public static String screenSize;

    /**
     * Smaller of width and height in pixels, whatever the orientation.
     */
    public static int shortEdgePixels;

    public static int longEdgePixels;

    public static float density;

    public static float scaledDensity;

    /**
     * Platform SDK level from AppUtils; must be set before computeScreenDiagonal runs.
     */
    public static int apiLevel;

    /**
     * 屏幕短边像素
     */
    public static int screenShortSide;

    /**
     * 屏幕对角线长度，单位英寸 *
     */
    public static double screenDiagonalInches;

    /**
     * 是否是平板 *
     */
    public static boolean isTablet;

    /**
     * True only when the short side in dp is above 360 and below the 550 tablet threshold.
     */
    public static boolean isLargePhone;

    /**
     * 机型适配情况
     */
    public static boolean isCompatibleModel;

    /**
     * 默认图标大小（像素）
     */
    public static int defaultIconSize;

    /**
     * 悬浮模式主题文件夹
     */
    public static String floatModeThemeDir;

    /**
     * 壁纸样式
     */
    public static String[] wallpaperStyles = {"wallpaper_style_1", "wallpaper_style_2", "wallpaper_style_3"};


    /**
     * 获取单例对象
     */
    public synchronized static ThemeEnv getInstance(Context context)
    {
        // Synchronized so concurrent first calls build one instance and fill the statics once.
        if (instance == null)
        {
            instance = new ThemeEnv(context);
        }

        return instance;
    }

    /**
     * 初始化变量
     */
    private ThemeEnv(Context context)
    {
        Configuration cf = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int ori = cf.orientation;
        // screenShortSide follows the reported orientation instead of comparing sides: landscape
        // takes the height, anything else the width.
        if (ori == Configuration.ORIENTATION_LANDSCAPE)
        {
            screenShortSide = dm.heightPixels;
            // 横屏,宽高需要调换，宽<高
            screenSize = Integer.toString(dm.heightPixels) + "x" + Integer.toString(dm.widthPixels);
        } else
        {
            screenShortSide = dm.widthPixels;
            screenSize = Integer.toString(dm.widthPixels) + "x" + Integer.toString(dm.heightPixels);
        }

        // Unlike screenShortSide, this compares both sides, so it does not depend on the reported
        // orientation.
        shortEdgePixels = getMinScreenSide(context);

        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        longEdgePixels = heightPixels >= widthPixels ? heightPixels : widthPixels;

        density = getDensity(context);
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        apiLevel = AppUtils.getSdkVersion();

        screenDiagonalInches = computeScreenDiagonal(context);

        // Short side in dp, truncated: 1200 px at density 2.0 gives 600, a tablet; 1440 px at 3.0
        // gives 480, a large phone; 1080 px at 3.0 gives 360, neither.
        int minSide = (int) (getMinScreenSide(context) / getDensity(context));
        isTablet = minSide >= 550 ? true : false;
        isLargePhone = !isTablet && (int) (getMinScreenSide(context) / getDensity(context)) > 360;

        // Build.MODEL is searched as a substring of the pipe-joined list, so an exact entry such
        // as R803T makes isCompatibleModel false.
        isCompatibleModel = !"R801|R803|R805|R807|R801T|R803T|R805T|R807T".contains(Build.MODEL);

        // Chooses where theme cache and temp folders go: the app cache directory when external
        // storage is not mounted, the external root otherwise.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            // SD Card is not mounted
            themeCacheDir = HitapApp.getInstance().getCacheDir().getAbsolutePath() + "/funny/" + "theme" + "/";
            tempDir = HitapApp.getInstance().getCacheDir().getAbsolutePath() + "/funny/" + "theme" + "/tmp/";
        } else
        {
            // SD Card is mounted or is being referenced by mount point
            themeCacheDir = externalStorageDir + "/funny/" + "mga" + "/";
            tempDir = externalStorageDir + "/funny/" + "mga" + "/tmp/";
        }

        // Derived after the branch so the download temp folder always sits inside whichever
        // themeCacheDir was chosen.
        downloadTempDir = themeCacheDir + "down/";

        sdCardRoot = HitapApp.getInstance().appPaths.filesDir;
        themeDir = sdCardRoot + "/.theme/";
        qThemeDir = sdCardRoot + "/.theme/Q/";
        customThemeDir = sdCardRoot + "/.theme/Q_custom/";
        themeHome = sdCardRoot + "/.theme/";
        themesDir = sdCardRoot + "/.themes/";
        defaultThemeFile = themeDir + "theme_default.zip";
        enThemeFile = themeDir + "en_theme.q";
        // 90 dp in pixels, truncated; density 3.0 gives 270.
        defaultIconSize = (int) (context.getResources().getDisplayMetrics().density * 90);

        floatModeThemeDir = sdCardRoot + "/.theme/Q_custom_float_mode/";
        sdDownloadDir = sdCardRoot + "/download/";

        // Always under external storage, unlike themeCacheDir and tempDir, whatever the mount
        // state.
        unpackTempDir = externalStorageDir + "/funny/mga/unPackThemeTmp/";
    }

    /**
     * Declared after the constructor but filled by it like the other path fields.
     */
    public static String unpackTempDir;

    /**
     * 获取较短屏幕边像素数
     */
    public static int getMinScreenSide(Context context)
    {
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // Returns the smaller side; a 1080x1920 screen gives 1080 in either orientation.
        return (heightPixels <= widthPixels) ? heightPixels : widthPixels;
    }

    /**
     * 获取屏幕密度
     */
    public static float getDensity(Context context)
    {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 计算屏幕对角线长度，单位为英寸
     */
    private static double computeScreenDiagonal(Context context)
    {
        // Estimates the diagonal in inches from pixel counts and the reported xdpi and ydpi, then
        // cross-checks against densityDpi when it could be read.
        DisplayMetrics langDisplayMetrics = context.getResources().getDisplayMetrics();
        // -1 marks that densityDpi could not be read, which skips the cross-check below.
        int densityDPI = -1;
        try
        {
            Class<?> landMetricsClass = langDisplayMetrics.getClass();
            // Read through reflection; any failure is printed and leaves densityDPI at -1.
            Field langDensity = landMetricsClass.getDeclaredField("densityDpi");
            langDensity.setAccessible(true);
            densityDPI = (Integer) langDensity.getInt(langDisplayMetrics);
        } catch (Exception e)
        {
            System.err.println(e);
        }

        float yDPI = context.getResources().getDisplayMetrics().ydpi;
        float xDPI = context.getResources().getDisplayMetrics().xdpi;

        // Inches per axis are pixels divided by dpi; 1080x1920 at 400 dpi gives 2.7 and 4.8
        // inches, about 5.51 on the diagonal.
        double physicsDiagonalDPI = Math.sqrt(Math.pow(context.getResources().getDisplayMetrics().heightPixels / context.getResources().getDisplayMetrics().ydpi, 2)
                + Math.pow(context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().xdpi, 2));

        // Relies on apiLevel already being set, which the constructor does before calling this.
        if (apiLevel > 3 && densityDPI != -1)
        {
            // the xdpi and ydpi is set by manufactures, may not correct, need
            // to
            // compare with the densityDPI
            if ((densityDPI == 0 || (Math.abs(xDPI / densityDPI + yDPI / densityDPI - 2) >= 0.2)))
            {
                // xDPI and yDPI may not correct
                double diagonalDPI = Math.pow(context.getResources().getDisplayMetrics().heightPixels / (double) densityDPI, 2);
                diagonalDPI = Math.sqrt(diagonalDPI + Math.pow(context.getResources().getDisplayMetrics().widthPixels / (double) densityDPI, 2));
                // Only lowers the estimate; a densityDpi diagonal larger than the physical one is
                // ignored.
                if (physicsDiagonalDPI > diagonalDPI)
                {
                    physicsDiagonalDPI = diagonalDPI;
                }
            }
        }

        return physicsDiagonalDPI;
    }

    /**
     * 从内存中移除PopupWindow
     */
    public static void releasePopup(PopupWindow window)
    {
        // A null window is ignored; the content view is released recursively before the background
        // is detached.
        if (window != null)
        {
            if (window.getContentView() != null)
            {
                releaseView(window.getContentView());
            }
            if (window.getBackground() != null)
            {
                // The callback is cleared first so the drawable drops its reference to its owner,
                // then the drawable itself is removed.
                window.getBackground().setCallback(null);
                window.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * 从内存中移除View
     */
    public static void releaseView(View view)
    {
        // Null is ignored. Each listener reset sits in its own try so a failure on one does not
        // stop the rest.
        if (view != null)
        {
            try
            {
                view.setOnClickListener(null);
            } catch (Throwable c)
            {
            }
            try
            {
                view.setOnCreateContextMenuListener(null);
            } catch (Throwable c)
            {
            }
            try
            {
                view.setOnFocusChangeListener(null);
            } catch (Throwable c)
            {
            }
            try
            {
                view.setOnKeyListener(null);
            } catch (Throwable c)
            {
            }
            try
            {
                view.setOnLongClickListener(null);
            } catch (Throwable c)
            {
            }
            try
            {
                view.setOnClickListener(null);
            } catch (Throwable c)
            {
            }
            try
            {
                view.setOnTouchListener(null);
            } catch (Throwable c)
            {
            }
            // Drops any cached drawing bitmap before the background drawable is detached.
            view.destroyDrawingCache();
            if (view.getBackground() != null)
            {
                // The callback is cleared before the drawable is removed, so the drawable keeps no
                // reference to this view.
                view.getBackground().setCallback(null);
                view.setBackgroundDrawable(null);
            }
            // An ImageButton is also an ImageView, so it passes through both image blocks; both
            // the drawable and bitmap setters are called with null.
            if (view instanceof ImageView)
            {
                Drawable d = ((ImageView) view).getDrawable();
                if (d != null)
                {
                    d.setCallback(null);
                }
                ((ImageView) view).setImageDrawable(null);
                ((ImageView) view).setImageBitmap(null);
            }
            // The WebView is stopped before destroy so no load keeps running; after destroy it
            // must not be used again.
            if (view instanceof WebView)
            {
                ((WebView) view).stopLoading();
                ((WebView) view).destroy();
            }
            if (view instanceof ImageButton)
            {
                Drawable d = ((ImageButton) view).getDrawable();
                if (d != null)
                {
                    d.setCallback(null);
                }
                ((ImageButton) view).setImageDrawable(null);
                ((ImageButton) view).setImageBitmap(null);
            }
            // Adapter and list listeners are cleared one by one, each failure swallowed; a
            // ListView then also enters the ViewGroup block below.
            if (view instanceof ListView)
            {
                ListView p = (ListView) view;
                try
                {
                    p.setAdapter(null);
                } catch (Throwable th)
                {
                }
                try
                {
                    p.setOnScrollListener(null);
                } catch (Throwable ex)
                {
                }
                try
                {
                    p.setOnItemClickListener(null);
                } catch (Throwable ex)
                {
                }
                try
                {
                    p.setOnItemLongClickListener(null);
                } catch (Throwable ex)
                {
                }
                try
                {
                    p.setOnItemSelectedListener(null);
                } catch (Throwable ex)
                {
                }
            }
            // Children are released depth first before removeAllViews; releasing a child does not
            // detach it from this group, so getChildCount stays fixed during the loop and each
            // index stays valid.
            if (view instanceof ViewGroup)
            {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                {
                    releaseView(((ViewGroup) view).getChildAt(i));
                }
                try
                {
                    ((ViewGroup) view).removeAllViews();
                } catch (Throwable th)
                {
                }
            }
        }
    }

    /**
     * 根据面板大小设置缩放比例
     */
    public static void applyScaleFactor(int size)
    {
        // Tablets measure against 1280 and phones against 1080; sizes at or below the threshold
        // leave scaleApplied and scaleFactor untouched, so the default 2 stays unless an earlier
        // call changed it. Example: a tablet with size 1600 gets 1.25; a phone with size 2160 gets
        // 2.0. isTablet must already be set by getInstance.
        if (isTablet)
        {
            if (size > 1280)
            {
                scaleApplied = true;
                scaleFactor = ((float) size) / 1280;
            }
        } else
        {
            if (size > 1080)
            {
                scaleApplied = true;
                scaleFactor = ((float) size) / 1080;
            }
        }
    }

    /**
     * drawable转成bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        // Requires a non-null BitmapDrawable; any other Drawable subclass throws
        // ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    public static int getShortEdgePixels()
    {
        // Zero until getInstance has run the constructor.
        return shortEdgePixels;
    }

    public static int getScreenWidth(Context context)
    {
        // Reads the metrics at call time rather than the value cached by the constructor.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}
