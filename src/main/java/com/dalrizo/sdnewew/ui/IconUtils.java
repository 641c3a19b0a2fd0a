/*
 * Recolours PNG icons while keeping each pixel's transparency, and writes the results out as PNG
 * files. The source is either theme files in a directory or bundled drawable resources. Every
 * tinting loop visits each pixel, keeps its alpha and replaces its colour bits with one target
 * colour; the shadow-keeping variant leaves pure black pixels alone. iconResIds and iconFileNames
 * are parallel arrays that pair each bundled icon with its output file under files/icons/, and
 * loadIconFileMap exposes that pairing as a map.
 */
package com.dalrizo.sdnewew.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.util2.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class IconUtils {
    public static String[] keyboardKeyResNames = {"keyboard_delete", "keyboard_digit", "keyboard_return", "keyboard_setting", "arabic_ABC", "keyboard_shift", "keyboard_shift_big", "keyboard_shift_lock", "key_Switch_keyboard_1", "key_Switch_keyboard_2", "keyboard_earth", "keyboard_en_26", "keyboard_symbols", "settings_keyboard_feedback_enter", "keyboard_delete_5", "keyboard_earth_5", "keyboard_setting_5", "keyboard_return_5", "keyboard_shift_5", "keyboard_shift_big_5", "keyboard_shift_lock_5", "keyboard_Hinglish_a", "keyboard_Hinglish_अ", "keyboard_Russian", "keyboard_Russian_a"};
    public static String[] keyboardResNames = {"keyboard_delete", "keyboard_digit", "keyboard_return", "keyboard_setting", "arabic_ABC", "keyboard_shift", "keyboard_shift_big", "keyboard_shift_lock", "key_Switch_keyboard_1", "key_Switch_keyboard_2", "keyboard_earth", "keyboard_en_26", "keyboard_symbols", "settings_keyboard_feedback_enter", "button_more_bg", "keyboard_delete_5", "keyboard_earth_5", "keyboard_setting_5", "keyboard_return_5", "keyboard_shift_5", "keyboard_shift_big_5", "keyboard_shift_lock_5", "keyboard_Hinglish_a", "keyboard_Hinglish_अ", "keyboard_Russian", "keyboard_Russian_a", "candidate_down", "candidate_up"};
    public static String[] imeButtonResNames = {"ime_can_set_adjust", "ime_can_set_setting", "ime_can_set_vibrate", "ime_can_set_language", "ime_can_set_fly_word", "ime_can_set_association", "ime_can_set_text_edit", "close", "ime_function_expression", "ime_function_setting", "ime_function_third", "ime_function_custom_sound", "ime_function_skins", "ime_function_symbol", "ime_function_logo", "ime_function_back", "button_more_bg", "quick_input_off"};
    public static String[] imePressedResNames = {"ime_can_set_adjust_p", "ime_can_set_setting_p", "ime_can_set_vibrate_p", "ime_can_set_language_p", "ime_can_set_fly_word_p", "ime_can_set_association_p", "ime_can_set_text_edit_p", "ime_function_adjust_keyboard_pressed", "ime_function_expression_pressed", "ime_function_third_pressed", "ime_function_custom_sound_pressed", "ime_function_setting_pressed", "ime_function_skins_pressed", "ime_function_symbol_pressed", "quick_input_on"};
    public static String[] popupBgResNames = {"popup_bg_rect", "popup_bg_triangle", "popup_bg_rect_slide", "popup_bg_triangle_slide"};
    public static String[] placeholderNamesF = new String[0];
    public static String[] placeholderNamesG = new String[0];
    /**
     * Must stay index-aligned with iconFileNames: loadIconFileMap and extractTintedIcons pair
     * entries by position, and a shorter iconFileNames throws ArrayIndexOutOfBoundsException.
     */
    private static int[] iconResIds = {R.drawable.icon_contact, R.drawable.icon_lan_selected, R.drawable.icon_lan_unselected, R.drawable.icon_insert_contact};
    private static String[] iconFileNames = {"icon_contact.png", "icon_lan_selected.png", "icon_lan_unselected.png", "icon_insert_contact.png"};
    public static HashMap<Integer, String> iconFileMap = new HashMap<>();

    /**
     * Reads from and writes to the same directory, so each listed icon found there is overwritten
     * by its tinted version; missing files are skipped.
     */
    public static boolean tintKeyboardIcons(String sourceDir, int targetColor) throws FileNotFoundException {
        return tintIconFiles(sourceDir, sourceDir, keyboardKeyResNames, targetColor);
    }

    /**
     * Returns false only for a null sourceDir, and true otherwise, even when no listed file
     * exists. targetDir must already exist, since FileOutputStream throws FileNotFoundException
     * for a missing directory.
     */
    public static boolean tintIconFiles(String sourceDir, String targetDir, String[] fileNames, int targetColor) throws FileNotFoundException {
        if (sourceDir == null) {
            return false;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // One 16 KB scratch buffer is reused by every decode in the loop.
        decodeOptions.inTempStorage = new byte[16384];
        for (String fileName : fileNames) {
            File file = new File(sourceDir + ThemeEnv.fileSeparator + fileName + ".png");
            if (file.exists()) {
                Bitmap decodedBitmap = BitmapFactory.decodeFile(sourceDir + ThemeEnv.fileSeparator + fileName + ".png", decodeOptions);
                // The decoded bitmap may be immutable, so a mutable ARGB_8888 copy is made before
                // setPixel is used.
                Bitmap recoloredBitmap = decodedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                int bitmapWidth = recoloredBitmap.getWidth(); int bitmapHeight = recoloredBitmap.getHeight();
                for(int x = 0; x < bitmapWidth; x++) {
                    for (int y = 0; y < bitmapHeight; y++) {
                        int pixel = recoloredBitmap.getPixel(x, y);
                        int alpha = Color.alpha(pixel);
                        // Fully transparent pixels are left as they are, so the icon's outline
                        // does not change.
                        if (alpha != 0) {
                            // The source alpha is added into the top byte, which gives the source
                            // alpha only when targetColor has zero alpha bits. Example:
                            // targetColor 0x00FF0000 with alpha 0x80 gives 0x80FF0000, a
                            // half-transparent red.
                            recoloredBitmap.setPixel(x, y, targetColor+ (alpha<<24));
                        }
                    }
                }
                FileOutputStream fos = new FileOutputStream(targetDir + ThemeEnv.fileSeparator + fileName + ".png");
                recoloredBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                // Both bitmaps are recycled and the stream is closed for each file, so native
                // pixel memory does not build up over the loop.
                decodedBitmap.recycle(); recoloredBitmap.recycle(); IoUtils.closeQuietly(fos);
            }
        }
        return true;
    }

    /**
     * Same flow as tintIconFiles, except that pure black pixels keep their original colour and
     * alpha.
     */
    public static boolean tintIconFilesKeepShadow(String sourceDir, String targetDir, String[] fileNames, int tintColor) throws FileNotFoundException {
        if (sourceDir == null) {
            return false;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inTempStorage = new byte[16384];
        for (String fileName : fileNames) {
            File file = new File(sourceDir + ThemeEnv.fileSeparator + fileName + ".png");
            if (file.exists()) {
                Bitmap originalBitmap = BitmapFactory.decodeFile(sourceDir + ThemeEnv.fileSeparator + fileName + ".png", decodeOptions);
                Bitmap modifiedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

                int bitmapWidth = modifiedBitmap.getWidth();
                int bitmapHeight = modifiedBitmap.getHeight();

                for (int x = 0; x < bitmapWidth; x++) {
                    for (int y = 0; y < bitmapHeight; y++) {
                        int pixelColor = modifiedBitmap.getPixel(x, y);

                        int alpha = Color.alpha(pixelColor); // Get alpha component
                        int greenChannel = (pixelColor >>> 8) & 0xFF; // Get green channel
                        int redChannel = (pixelColor >>> 16) & 0xFF; // Get red channel
                        int blueChannel = pixelColor & 0xFF; // Get blue channel

                        // A pixel counts as black only when all three colour channels are zero,
                        // whatever its alpha. For example, 0x80000000 stays as it is, while
                        // 0x80010000 is tinted.
                        boolean isNotBlack = (redChannel != 0 || greenChannel != 0 || blueChannel != 0);
                        if (alpha != 0 && isNotBlack) {
                            // Apply target color and keep original alpha
                            modifiedBitmap.setPixel(x, y, tintColor + (alpha << 24));
                        }
                    }
                }

                FileOutputStream fos = new FileOutputStream(targetDir + ThemeEnv.fileSeparator + fileName + ".png");
                modifiedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                originalBitmap.recycle();
                modifiedBitmap.recycle();
                IoUtils.closeQuietly(fos);
            }
        }
        return true;
    }

    /**
     * Rebuilds iconFileMap from scratch, mapping each bundled resource id to its output file name
     * by array position.
     */
    public static void loadIconFileMap() {
        iconFileMap.clear();
        for (int index = 0; index < iconResIds.length; ++index) {
            iconFileMap.put(iconResIds[index], iconFileNames[index]);
        }
    }

    /**
     * Decodes each bundled icon resource and tints every non-transparent pixel as tintIconFiles
     * does. It then writes the result under files/icons/ with the matching iconFileNames name,
     * deleting any earlier copy first. Always returns true; a failed file open propagates as
     * FileNotFoundException.
     */
    public static boolean extractTintedIcons(Context ctx, int targetColor) throws FileNotFoundException {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inTempStorage = new byte[16384];
        int index = 0;
        for (; index < iconResIds.length; index++) {
            Bitmap decodedBitmap = BitmapFactory.decodeResource(ctx.getResources(), iconResIds[index], decodeOptions);
            Bitmap recoloredBitmap = decodedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            int width = recoloredBitmap.getWidth();
            int height = recoloredBitmap.getHeight();
            int x = 0;
            while (x < width) {
                int y = 0;
                while (y < height) {
                    int alpha = Color.alpha(recoloredBitmap.getPixel(x, y));
                    if (alpha != 0) recoloredBitmap.setPixel(x, y, targetColor + (alpha << 24));
                    ++y;
                }
                ++x;
            }
            File iconDir = new File(ctx.getFilesDir() + "/icons/");
            if (!iconDir.exists()) iconDir.mkdirs();
            File targetIcon = new File(iconDir, iconFileNames[index]);
            if (targetIcon.exists()) targetIcon.delete();
            FileOutputStream fos = new FileOutputStream(targetIcon);
            recoloredBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            decodedBitmap.recycle(); 
            recoloredBitmap.recycle(); 
            IoUtils.closeQuietly(fos);
        }
        return true;
    }


    /**
     * Changes the passed bitmap in place, so the bitmap must be mutable, because setPixel throws
     * IllegalStateException on an immutable bitmap. Returns the target path even when writing
     * failed, since the IOException is only printed.
     */
    public static String saveIconBitmap(Context ctx, String fileName, Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int x = 0;
        while (x < bitmapWidth) {
            int y = 0;
            while (y < bitmapHeight) {
                int pixel = bitmap.getPixel(x, y);
                int alpha = Color.alpha(pixel);
                if (alpha != 0) {
                    // Only pixels exactly equal to this one packed ARGB value are kept; they are
                    // recoloured to a fixed RGB with their alpha preserved. Every other visible
                    // pixel becomes fully transparent, and transparent pixels stay transparent.
                    if (pixel == -419430401) {
                        bitmap.setPixel(x, y, (alpha << 24) + 8882055);
                    } else {
                        bitmap.setPixel(x, y, 0);
                    }
                }
                y++;
            }
            x++;
        }
        // Uses the same files/icons/ folder as extractTintedIcons, so a fileName that matches an
        // iconFileNames entry overwrites that icon.
        File iconDir = new File(ctx.getFilesDir() + "/icons/");
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
        File targetIcon = new File(iconDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(targetIcon);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            IoUtils.closeQuietly(fos);
        } catch (IOException e) { e.printStackTrace();
        }
        return targetIcon.toString();
    }
}
