package com.dalrizo.sdnewew.util2;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File and folder helpers: copying files, folders and assets, removing them, reading a small
 * text file.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    /** Copies the asset to dir/fileName, making dir. */
    public static void copyAsset(Context context, String assetName, String dir, String fileName)
            throws IOException {
        InputStream in = context.getAssets().open(assetName);
        try {
            ZipUtil.writeStream(in, new File(dir, fileName).getPath());
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** Copies the folder's files and subfolders into target, making it; false when source is no folder. */
    public static boolean copyDirectory(String source, String target) throws IOException {
        File src = new File(source);
        File[] children = src.listFiles();
        if (children == null) {
            return false;
        }
        createDirectory(target);
        for (File child : children) {
            String dst = new File(target, child.getName()).getPath();
            if (child.isDirectory()) {
                if (!copyDirectory(child.getPath(), dst)) {
                    return false;
                }
            } else if (!copyFile(child.getPath(), dst)) {
                return false;
            }
        }
        return true;
    }

    /** Copies one file, making the target's folder; false on an error. */
    public static boolean copyFile(String source, String target) {
        InputStream in = null;
        try {
            in = new FileInputStream(source);
            ZipUtil.writeStream(in, target);
            return true;
        } catch (IOException e) {
            HitapLog.logException(TAG, "can't copy " + source + " to " + target, e);
            return false;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static void createDirectory(String path) {
        ZipUtil.createDirectory(path);
    }

    /** Removes everything inside the folder, keeping the folder. */
    public static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                ZipUtil.deleteRecursively(child);
            }
        }
    }

    public static void deleteChildren(File dir) {
        deleteContents(dir);
    }

    public static void deleteDirectory(File dir) {
        ZipUtil.deleteRecursively(dir);
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    /** The whole text of a small file, trimmed; null when it is missing or unreadable. */
    public static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString().trim();
        } catch (IOException e) {
            HitapLog.logException(TAG, "can't read " + file, e);
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static String readFileContent(File file) {
        return readText(file);
    }
}
