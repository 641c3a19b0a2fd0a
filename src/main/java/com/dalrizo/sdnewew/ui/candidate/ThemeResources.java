/*
 * Shrinks a theme's bundled PNG images to a smaller target size and rewrites them in place.
 * scaleTheme reads ThemeTargetSize from layout/config.ini. When that value is non-negative, it
 * passes the res/ directory and the fixed imageNames list to scaleImages, which treats 720 as the
 * base size. updateThemeScale runs this for the built-in theme directory when that directory is
 * missing or empty, or when re-extraction is forced, and records the outcome in AppPrefs.
 */
package com.dalrizo.sdnewew.ui.candidate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.util2.IniParser;
import com.dalrizo.sdnewew.util2.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ThemeResources {
    /**
     * Only files named here, with ".png" appended, are rescaled; any other image in res/ keeps its
     * size.
     */
    public static final String[] imageNames = new String[]{
            "back", "back_p", "backspace", "backspace_p", "logo", "bg", "bg1", "bg_multimedia",
            "bg_voice", "button_more_candidate", "close", "close_association", "cloud_baby",
            "cloud_tip", "contact_sign", "down", "edit_copy", "edit_paste", "edit_select_all", "edit_cut",
            "enter", "enter_p",
            "filter", "filter_s",
            "ime_function_edit_down", "ime_function_edit_down_s", "ime_function_edit_left", "ime_function_edit_left_s", "ime_function_edit_right", "ime_function_edit_right_s", "ime_function_edit_up", "ime_function_edit_up_s",
            "ime_switch_bihua", "ime_switch_en9", "ime_switch_en26", "ime_switch_hw", "ime_switch_pinyin9", "ime_switch_pinyin26",
            "lock", "lock_n", "lock_s", "lock_p", "lock_s_p", "more", "no_back", "no_down", "no_more", "no_predict", "no_up", "num",
            "predict", "predict_p", "predict_s", "separator", "separator_p", "separator_s", "shift", "shift_p", "shift_s", "shift_s_p",
            "space", "space_p", "space_digit",
            "up", "left", "right", "candidate", "bg_edit_select", "bg_edit_select_p", "edit_delete", "edit_select", "edit_select_s",
            "slip_button_image", "slip_button_image_square", "slip_button_transparent_layer",
            "cloud_input_switch_left", "cloud_input_switch_middle", "cloud_input_switch_right",
            "keyboard_switch_off_left_press","keyboard_switch_off_right_press",
    };

    public static boolean scaleTheme(String skinDir) throws FileNotFoundException {
        // -1 means no target size, so a theme without the config file or the key is not scaled and
        // reports false.
        int dstModuleTargetSize = -1;
        String configFileName = skinDir + "/layout/config.ini";// 只能支持layout/config.ini皮肤配置文件里的ThemeTargetSize属性
        File f = new File(configFileName);
        if (f.isFile()) {
            dstModuleTargetSize = ThemeUtils.getInteger(IniParser.parse(configFileName), "ThemeConfig", "ThemeTargetSize", dstModuleTargetSize);
        }
        boolean rc = false;
        if (0 <= dstModuleTargetSize) {
            String base = skinDir + "/res/";
            // Source and destination are the same directory, so each image is overwritten by its
            // scaled copy.
            rc = scaleImages(base, base, imageNames, dstModuleTargetSize);
        }
        return rc;
    }

    private static boolean scaleImages(String srcModuleName, String dstModuleName, String[] imageNames, int targetSize) throws FileNotFoundException {
        boolean rc;
        int t = 720;
        if (srcModuleName == null) {
            rc = false;
        } else if (t <= targetSize) {
            rc = true; // 已经是720的主题，无需再 原始大小是720的一样的转换
        } else {
            BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
            // One 16 KB decode buffer is shared by every image in the loop.
            decodeOpts.inTempStorage = new byte[16 * 1024];
            Matrix matrix = new Matrix();
            boolean done = false;
            // A target of 0 skips the loop and returns false.
            if (targetSize > 0) {
                done = true;
                // Example: targetSize 480 gives scale 480/720 ≈ 0.667, so a 90×60 image becomes
                // 60×40.
                float scale = (float) targetSize / t;
                final String prefix = ThemeEnv.fileSeparator;
                for (String imageName : imageNames) {
                    String srcImg = srcModuleName + prefix + imageName + ".png";
                    String dstImg = srcModuleName.equals(dstModuleName) ? srcImg : dstModuleName + prefix + imageName + ".png";
                    File f2 = new File(srcImg);
                    // Missing files are skipped. An empty file stops the loop and fails the whole
                    // call, but images already rewritten stay scaled.
                    if (f2.exists()) {
                        if (f2.length() == 0) {
                            done = false;
                            break;
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(srcImg, decodeOpts);
                        // Files that fail to decode are skipped without affecting the result.
                        if (bitmap != null) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // keep each side at least one pixel wide
                            float scaleX = width * scale < 1 ? (float) (1 / (double) width) : scale;
                            float scaleY = height * scale < 1 ? (float) (1 / (double) height) : scale;

                            Matrix temp = new Matrix();
                            temp.postScale(scaleX, scaleY);
                            matrix.set(temp);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                            OutputStream out = new FileOutputStream(dstImg);
                            // The quality argument has no effect for PNG, which is lossless.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            IoUtils.closeQuietly(out);
                        }
                    }
                }
            }
            rc = done;
        }
        return rc;
    }

    public static void updateThemeScale(String sdcardDir) {
        // Work happens only when no sdcard directory is given; otherwise the call does nothing.
        if (TextUtils.isEmpty(sdcardDir)) {
            try {

                File f = new File(ThemeEnv.qThemeDir);
                // The built-in directory counts as present only if it is a directory with at least
                // one entry.
                boolean exists = f.exists() && f.isDirectory() && f.list() != null && f.list().length != 0;
                if (!exists || AppPrefs.getInstance().isForceExtractTheme()) {
                    String t = ThemeEnv.screenSize;
                    t = ThemeEnv.qThemeDir;
                    exists = ThemeResources.scaleTheme(ThemeEnv.qThemeDir);
                    AppPrefs.getInstance().setForceExtractTheme(!exists); // 如果出现大的皮肤包缩放也失败，就下次启动强制更新皮肤包吧。
                }
            } catch (Exception e) {
                // Any exception also sets the force flag, so the next start tries again.
                e.printStackTrace();
                AppPrefs.getInstance().setForceExtractTheme(true);
            }

        }
    }
}
