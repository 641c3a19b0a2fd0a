/*
 * Holds the keyboard's size and position as process-wide static fields and keeps them in default
 * SharedPreferences as one record per orientation. A record is nine integers joined by ';',
 * written by saveSizeInfo and the reset methods and read back by loadSizeInfo, which also derives
 * the maximum width and height from the shorter screen side. getInstance only creates a single
 * object whose constructor loads the record for the current orientation; every field is static, so
 * the object carries no state of its own. The other helpers derive the scale, the width ratio, the
 * current position and a fitted text size from these fields.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.preference.PreferenceManager;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ThemeEnv;

public final class KeyboardSizeState {
    /**
     * All public fields are plain statics shared by every caller, with no locking apart from
     * getInstance.
     */
    public static int currentX;
    public static int currentY;
    public static int anchorX;
    public static int anchorY;
    public static int savedAnchorX;
    public static int savedAnchorY;
    public static int paddingX;
    public static int paddingY;
    public static int paddingBottom;
    public static int offsetCount;
    public static int keyCount;
    public static int screenWidth;
    public static int maxWidth;
    public static int maxHeight;
    public static int screenHeight;
    public static double customScale;
    private static int landscapeWidth;
    private static int landscapeHeight;
    private static int storedHeight;
    private static boolean sizeLocked;
    private static int offsetPortrait;
    private static int offsetLandscape;
    private static KeyboardSizeState instance;
    /**
     * Zero means not yet computed; getRatio fills it and rescale overwrites it.
     */
    private static float cachedRatio = 0.0f;

    private KeyboardSizeState(final Context context) {
        // Construction picks the landscape or portrait record from the current configuration, so
        // the first getInstance call decides which record is loaded.
        loadSizeInfo(context, context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public static synchronized KeyboardSizeState getInstance(final Context context) {
        if (instance == null) {
            instance = new KeyboardSizeState(context);
        }
        return instance;
    }

    public static void setLandscapeWidth(final int landscapeWidth) {
        KeyboardSizeState.landscapeWidth = landscapeWidth;
    }

    public static void setLandscapeHeight(final int landscapeHeight) {
        KeyboardSizeState.landscapeHeight = landscapeHeight;
    }

    public static int getStoredHeight() {
        return storedHeight;
    }

    public static void setStoredHeight(final int storedHeight) {
        KeyboardSizeState.storedHeight = storedHeight;
    }

    public static int getLandscapeWidth() {
        return landscapeWidth;
    }

    public static int getLandscapeHeight() {
        return landscapeHeight;
    }

    public static void saveSizeInfo(final Context context, final boolean landscape) {
        // Field order must match the indexes loadSizeInfo parses: landscapeWidth, landscapeHeight,
        // currentX, currentY, storedHeight, paddingX, paddingY, paddingBottom, screenWidth.
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        final StringBuilder sb = new StringBuilder();
        sb.append(landscapeWidth).append(';').append(landscapeHeight).append(';').append(currentX).append(';')
                .append(currentY).append(';').append(storedHeight).append(';').append(paddingX).append(';')
                .append(paddingY).append(';').append(paddingBottom).append(';').append(screenWidth);
        if (landscape) {
            edit.putString(context.getString(R.string.pref_cur_kb_resize_info_landscape), sb.toString());
        } else {
            edit.putString(context.getString(R.string.pref_cur_kb_resize_info_portrait), sb.toString());
        }
        // commit writes synchronously, so the record is on disk when this returns.
        edit.commit();
    }

    public static void loadSizeInfo(final Context context, final boolean landscape) {
        // On tablets nothing is read or bounded, so maxWidth, maxHeight and the stored fields keep
        // whatever values they already had.
        if (ThemeEnv.isTablet) {
            return;
        }
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Example with a shorter side of 1000: landscape gives maxWidth 600 and maxHeight 450 on a
        // large phone or 500 otherwise; portrait gives 875 and 450 or 550.
        final int minScreenSide = ThemeEnv.getMinScreenSide(context);
        String s;
        if (landscape) {
            s = defaultSharedPreferences
                    .getString(context.getString(R.string.pref_cur_kb_resize_info_landscape), (String) null);
            maxWidth = (int) (minScreenSide * 0.6);
            if (ThemeEnv.isLargePhone) {
                maxHeight = (int) (minScreenSide * 0.45);
            } else {
                maxHeight = (int) (minScreenSide * 0.5);
            }
        } else {
            s = defaultSharedPreferences
                    .getString(context.getString(R.string.pref_cur_kb_resize_info_portrait), (String) null);
            maxWidth = (int) (minScreenSide * 0.875);
            if (ThemeEnv.isLargePhone) {
                maxHeight = (int) (minScreenSide * 0.45);
            } else {
                maxHeight = (int) (minScreenSide * 0.55);
            }
        }
        if (s != null) {
            final String[] split = s.split(";");
            // A record without exactly nine fields is ignored and leaves every field unchanged; a
            // field that is not an integer makes parseInt throw.
            if (split != null && split.length == 9) {
                landscapeWidth = Integer.parseInt(split[0]);
                landscapeHeight = Integer.parseInt(split[1]);
                currentX = Integer.parseInt(split[2]);
                currentY = Integer.parseInt(split[3]);
                storedHeight = Integer.parseInt(split[4]);
                paddingX = Integer.parseInt(split[5]);
                paddingY = Integer.parseInt(split[6]);
                paddingBottom = Integer.parseInt(split[7]);
                screenWidth = Integer.parseInt(split[8]);
            }
        } else {
            // With no saved record, zeroes are stored under the orientation given by the landscape
            // argument.
            currentX = (landscapeWidth = (landscapeHeight = 0));
            currentY = 0;
            savedAnchorY = (savedAnchorX = 0);
            anchorY = (anchorX = 0);
            storedHeight = 0;
            paddingY = (paddingX = 0);
            paddingBottom = 0;
            // The int zero is widened to 0.0 for customScale.
            customScale = (offsetCount = 0);
            sizeLocked = false;
            saveSizeInfo(context, landscape);
        }
    }

    public static void resetSizeInfo(final Context context) {
        // Every size, anchor, padding, scale and lock field is zeroed, but screenWidth keeps its
        // value and is still written as the ninth field.
        currentX = (landscapeWidth = (landscapeHeight = 0));
        currentY = 0;
        savedAnchorY = (savedAnchorX = 0);
        anchorY = (anchorX = 0);
        storedHeight = 0;
        paddingY = (paddingX = 0);
        paddingBottom = 0;
        customScale = (offsetCount = 0);
        sizeLocked = false;
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        final StringBuilder sb = new StringBuilder();
        sb.append(landscapeWidth).append(';').append(landscapeHeight).append(';').append(currentX).append(';')
                .append(currentY).append(';').append(storedHeight).append(';').append(paddingX).append(';')
                .append(paddingY).append(';').append(paddingBottom).append(';').append(screenWidth);
        // The same zeroed record replaces both orientations, unlike resetSizeInfoForOrientation.
        edit.putString(context.getString(R.string.pref_cur_kb_resize_info_landscape), sb.toString());
        edit.putString(context.getString(R.string.pref_cur_kb_resize_info_portrait), sb.toString());
        edit.commit();
    }

    public static void resetSizeInfoForOrientation(final Context context) {
        currentX = (landscapeWidth = (landscapeHeight = 0));
        currentY = 0;
        savedAnchorY = (savedAnchorX = 0);
        anchorY = (anchorX = 0);
        storedHeight = 0;
        paddingY = (paddingX = 0);
        paddingBottom = 0;
        customScale = (offsetCount = 0);
        sizeLocked = false;
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        final StringBuilder sb = new StringBuilder();
        sb.append(landscapeWidth).append(';').append(landscapeHeight).append(';').append(currentX).append(';')
                .append(currentY).append(';').append(storedHeight).append(';').append(paddingX).append(';')
                .append(paddingY).append(';').append(paddingBottom).append(';').append(screenWidth);
        // Only the record for the orientation currently in effect is replaced; the other keeps its
        // saved values.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            edit.putString(context.getString(R.string.pref_cur_kb_resize_info_landscape), sb.toString());
        } else {
            edit.putString(context.getString(R.string.pref_cur_kb_resize_info_portrait), sb.toString());
        }
        edit.commit();
    }

    // Steps the text size up or down (at most 50 tries) until the font height meets targetHeight.
    public static int fitTextSize(int textSize, final int targetHeight) {
        final Paint paint = new Paint();
        paint.setTextSize((float) textSize);
        final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Font height is measured from the lowest to the highest extent of the font metrics, not
        // from ascent to descent.
        final int height = fontMetricsInt.bottom - fontMetricsInt.top;
        if (height != targetHeight) {
            int growing;
            // The direction is fixed once, so growing ends at the largest size whose height stays
            // at or below the target and shrinking ends at the smallest size still at or above it.
            if (height > targetHeight) {
                growing = 0;
            } else {
                growing = 1;
            }
            int attempts = 0;
            int done = 0;
            int size = textSize;
            do {
                if (growing != 0) {
                    size++;
                } else {
                    size--;
                }
                paint.setTextSize((float) size);
                final Paint.FontMetricsInt fontMetricsInt2 = paint.getFontMetricsInt();
                final int newHeight = fontMetricsInt2.bottom - fontMetricsInt2.top;
                if (growing != 0) {
                    if (newHeight > targetHeight) {
                        // Example: target 26, heights 25 at size 21 and 28 at size 22; the step to
                        // 22 overshoots, so size goes back to 21.
                        size--;
                        done = 1;
                    }
                } else if (growing == 0 && newHeight < targetHeight) {
                    size++;
                    done = 1;
                }
                attempts++;
            } while (done == 0 && attempts < 50);
            // Only a loop that stopped before 50 attempts changes the result; otherwise the input
            // size is returned.
            if (attempts != 50) {
                textSize = size;
            }
            return textSize;
        }
        return textSize;
    }

    public static float getRatio() {
        float ratio = 0.8f;
        if (cachedRatio == 0.0f) {
            // With either screen dimension unknown, 0.8 is returned and nothing is cached, so a
            // later call can still compute the real value.
            if (screenWidth == 0 || screenHeight == 0) {
                return ratio;
            }
            // Width over width plus height; for 1080 by 1920 this is 1080 / 3000 = 0.36.
            final float computed = screenWidth / (screenWidth + (float) screenHeight);
            if (computed == 0.0f) {
                return ratio;
            }
            cachedRatio = computed;
        }
        ratio = cachedRatio;
        return ratio;
    }

    public static boolean hasCustomSize() {
        // A positive horizontal padding alone also counts as a custom size, which hasLandscapeSize
        // does not accept.
        return landscapeWidth > 0 || landscapeHeight > 0 || paddingX > 0;
    }

    public static boolean hasLandscapeSize() {
        return landscapeWidth > 0 || landscapeHeight > 0;
    }

    public static double getScale() {
        // Returns 1.0 whenever screenHeight or paddingY is zero or the size is locked; otherwise
        // an explicit customScale wins over the padding ratio, for example paddingY 300 over
        // screenHeight 1500 gives 0.2.
        if (screenHeight != 0 && paddingY != 0 && !sizeLocked) {
            if (customScale != 0.0) {
                return customScale;
            }
            return paddingY / (double) screenHeight;
        }
        return 1.0;
    }

    public static void updateLayout(final boolean useAnchor, final boolean landscape) {
        if (!landscape) {
            // The anchor plus the per-orientation offset is the default position, used only when
            // useAnchor is true.
            currentX = anchorX + offsetPortrait;
            currentY = anchorY + offsetPortrait;
        } else {
            currentX = anchorX + offsetLandscape;
            currentY = anchorY + offsetLandscape;
        }
        if (!useAnchor) {
            currentX = landscapeWidth;
            currentY = landscapeHeight;
        }
        // A zero landscape width or height means no stored size on that axis, which forces that
        // coordinate to 0 even after the anchor was applied.
        if (landscapeWidth == 0) {
            currentX = 0;
        }
        if (landscapeHeight == 0) {
            currentY = 0;
        }
    }

    public static boolean isResized() {
        // Compares the live anchor with the saved anchor; both are zeroed together by the reset
        // paths.
        return anchorX != savedAnchorX || anchorY != savedAnchorY;
    }

    public static void rescale(final int screenWidth, final Context context) {
        final float oldWidth = KeyboardSizeState.screenWidth;
        KeyboardSizeState.screenWidth = screenWidth;
        final float height = storedHeight;
        final float width = screenWidth;
        // storedHeight scales with the width change and rounds to nearest; 600 at old width 1080
        // becomes 600 * 720 / 1080 = 400 at width 720, and an old width of 0 leaves it as is.
        KeyboardSizeState.storedHeight = oldWidth != 0.0f ? (int) (0.5f + height * width / oldWidth) : (int) height;
        // The cached ratio is replaced directly, so getRatio reflects the new width from now on.
        cachedRatio = width / (width + (float) screenHeight);
        // The rescaled values are saved under the orientation currently in effect.
        saveSizeInfo(context, context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
}
