/*
 * Singleton that chooses and creates the local emoji directory, starts downloads of the emoji
 * archive, and converts hex code strings to emoji text. Download state is shared with
 * EmojiDownloadCallback through the static downloading flag. The public downloadCallback is what
 * that callback and the Volley listeners notify.
 */
package com.dalrizo.sdnewew.keyboard.expression.emoji;

import android.content.Context;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.ui.bean.EmojiBean;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.File;

public class EmojiManager {

    static final String TAG = "EmojiManager";

    private static EmojiManager instance;
    /** 表情存储路径：SD卡可用时放在外部存储目录下，否则放在应用的数据文件目录下 */
    final String emojiDir;
    private Context context = HitapApp.getInstance().getApplicationContext();

    public com.lidroid.xutils.http.callback.RequestCallBack<File> downloadCallback;
    static boolean downloading = false;

    public static EmojiManager getInstance() {
        if (instance == null) {
            synchronized (EmojiManager.class) {
                if (instance == null) {
                    instance = new EmojiManager();
                }
            }
        }
        return instance;
    }

    public EmojiManager() {
        // The app's internal files directory is used only when no SD card is mounted and Google
        // Play is not reported installed; otherwise external storage is used.
        if ((!AppUtils.isSdCardMounted()) && (!AppUtils.isGooglePlayInstalled(context))) {
            emojiDir = context.getFilesDir().getAbsolutePath() + "/.emoji/";
        } else {
            emojiDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/funny/emoji/";
        }

        File root = new File(emojiDir);
        if (!root.exists()) {
            root.mkdirs();
        }
    }

    /** 下载表情压缩包并解压到图片目录 */
    void download(EmojiBean bean, com.lidroid.xutils.http.callback.RequestCallBack<File> callback) {
        // The callback is stored before the URL check; an empty fileUrl only logs, so the callback
        // is not notified.
        downloadCallback = callback;
        if (TextUtils.isEmpty(bean.fileUrl)) {
            HitapLog.logInfo(TAG, "download() -> fileUrl is null");
        } else {
            String filePath = emojiDir + "emoji.tmp";
            String extractDir = getPictureDir();
            EmojiDownloadCallback requestCallback = new EmojiDownloadCallback(this, filePath, extractDir);
            DataManager.downloadFile(bean.fileUrl, filePath, requestCallback);
        }
    }

    public final String getPictureDir() {
        return emojiDir + "Picture/";
    }

    private static String toEmojiString(int unicode) {
        char[] chars = Character.toChars(unicode);
        return new String(chars);
    }

    /**
     * Measures one emoji code point at text size 10; a width under 10 is taken to mean the font
     * cannot draw emoji.
     */
    public static boolean canRenderEmoji() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(10);
        char[] chars = Character.toChars(Integer.parseInt("1F60A", 16));
        if (paint.measureText(new String(chars)) < 10) {
            return false;
        }
        return true;
    }

    /**
     * Parses hex code points, joined by "::" for sequences, so "1F44D::1F3FB" becomes two code
     * points concatenated. A "::" at index 0 does not count as a separator, and non-hex input
     * throws NumberFormatException.
     */
    public static String toEmojiString(String unified) {
        if (unified.indexOf("::") > 0) {
            String[] codes = unified.split("::");
            unified = "";
            for (String code : codes) {
                unified += toEmojiString(Integer.parseInt(code, 16));
            }
        } else {
            unified = toEmojiString(Integer.parseInt(unified, 16));
        }
        return unified;
    }

    public static boolean isDownloading() {
        return downloading;
    }
}
