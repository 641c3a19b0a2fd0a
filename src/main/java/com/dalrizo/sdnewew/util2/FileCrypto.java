package com.dalrizo.sdnewew.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the theme, language and user-word files are decoded before use and encoded before
 * upload. The files shipped and served here are plain, so each call copies the bytes as they
 * are; no key and no cipher are held.
 */
public final class FileCrypto {
    private static final String TAG = "FileCrypto";

    /** No key is held; the value is only handed back to the calls below. */
    public static String getKeyHash() {
        return "";
    }

    /** Writes the stream to outPath and closes it. */
    public static void decryptStream(InputStream in, String outPath, String keyHash, long length)
            throws IOException {
        try {
            ZipUtil.writeStream(in, outPath);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** Copies source to targetPath; the target file, or null on failure. */
    public static File decryptFile(File source, String targetPath, String keyHash) {
        File target = new File(targetPath);
        return copy(source, target) ? target : null;
    }

    public static boolean encryptFile(File source, File target, String keyHash) {
        return copy(source, target);
    }

    private static boolean copy(File source, File target) {
        InputStream in = null;
        try {
            in = new FileInputStream(source);
            ZipUtil.writeStream(in, target.getPath());
            return true;
        } catch (IOException e) {
            HitapLog.logException(TAG, "can't copy " + source, e);
            return false;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
