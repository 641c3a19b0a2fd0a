/*
 * Copies a native library out of the installed APK into the app's private lib directory.
 * extractLibrary opens the APK at sourceDir with up to five attempts, then reads entry
 * lib/<CPU_ABI>/<mapped name>. It writes that entry to the path getLibraryFile gives, with up to
 * five attempts at the copy. A missing entry raises LibraryNotFoundException to the caller after
 * the zip is closed; other failures end silently with no file.
 */
package com.dalrizo.sdnewew.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class LibraryExtractor {

    /**
     * On Android mapLibraryName turns "engine" into "libengine.so", and getDir creates the
     * directory as app_lib under the app data dir.
     */
    static File getLibraryFile(final Context context, final String name) {
        final String lib = System.mapLibraryName(name);
        final File libDir = context.getDir("lib", Context.MODE_PRIVATE);
        return new File(libDir, lib);
    }

    static void extractLibrary(final Context context, final String name) {
        final int tries = 5;
        ZipFile zip = null;
        try {
            int t = 0;
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            // The post-increment allows exactly five attempts; if all fail, zip stays null and the
            // method returns without extracting.
            while (t++ < tries) {
                try {
                    zip = new ZipFile(new File(applicationInfo.sourceDir), ZipFile.OPEN_READ);
                    break;
                } catch (IOException ignored) {
                }
            }

            if (zip != null) {
                t = 0;
                while (t++ < tries) {
                    InputStream is = null;
                    OutputStream os = null;
                    try {
                        final String libName = System.mapLibraryName(name);
                        // CPU_ABI is the primary ABI, e.g. "engine" on arm64 looks up
                        // lib/arm64-v8a/libengine.so.
                        final String entryName = "lib/" + Build.CPU_ABI + "/" + libName;
                        final ZipEntry ze = zip.getEntry(entryName);

                        // This unchecked exception is not caught by the IOException handlers, so
                        // it leaves the retry loop at once while the outer finally still closes
                        // the zip.
                        if (ze == null) {
                            if (entryName != null) {
                                throw new LibraryNotFoundException(entryName);
                            } else {
                                throw new LibraryNotFoundException(name);
                            }
                        }

                        final File libFile = getLibraryFile(context, name);
                        // Deleting first lets createNewFile succeed; if it still returns false,
                        // continue spends one of the five attempts.
                        libFile.delete(); //remove previous version

                        if (!libFile.createNewFile()) {
                            continue;
                        }

                        is = zip.getInputStream(ze);
                        os = new FileOutputStream(libFile);
                        copyStream(is, os);

                        // Streams are closed before permissions are set so the copied bytes are
                        // fully written.
                        closeQuietly(is);
                        closeQuietly(os);

                        //make it work everywhere...
                        libFile.setReadable(true, false);
                        libFile.setExecutable(true, false);
                        libFile.setWritable(true);
                        break;
                    } catch (FileNotFoundException e) {
                        // A failed copy removes the partial file, and the loop retries.
                        closeQuietly(is);
                        closeQuietly(os);
                        getLibraryFile(context, name).delete();
                    } catch (IOException e) {
                        closeQuietly(is);
                        closeQuietly(os);
                        getLibraryFile(context, name).delete();
                    } finally {
                        // Runs on every exit, including break and continue, so no stream stays
                        // open.
                        closeQuietly(is);
                        closeQuietly(os);
                    }
                }
            }
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Copies in 4 KB chunks until read returns -1; the caller owns and closes both streams.
     */
    private static void copyStream(InputStream src, OutputStream dst) throws IOException {
        byte[] buf = new byte[4096];
        int len;
        while ((len = src.read(buf)) != -1) {
            dst.write(buf, 0, len);
        }
    }

    /**
     * Accepts null and swallows close errors, so it can be called repeatedly on cleanup paths.
     */
    private static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
