/*
 * Stand-in for xUtils 2's com.lidroid.xutils.cache.LruDiskCache (the library is not served): one
 * file per key (named by the MD5 of the key) in a folder, the least recently written removed on
 * flush() once the folder holds more than maxSize bytes.
 */
package com.lidroid.xutils.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** A folder of cached files with a size limit. */
public class LruDiskCache {
    private final File directory;
    private final long maxSize;
    private final MD5FileNameGenerator names = new MD5FileNameGenerator();
    private boolean closed;

    public LruDiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        directory.mkdirs();
    }

    /** The file that holds (or will hold) key's data. */
    public File getCacheFile(String key) {
        return new File(directory, names.generate(key));
    }

    public void remove(String key) {
        getCacheFile(key).delete();
    }

    /** Removes every cached file. */
    public void delete() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Trims the folder to maxSize, oldest files first. */
    public void flush() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new OldestFirst());
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        flush();
        closed = true;
    }

    /** Orders files by last write, oldest first. */
    private static final class OldestFirst implements Comparator<File> {
        @Override
        public int compare(File a, File b) {
            long d = a.lastModified() - b.lastModified();
            return d < 0 ? -1 : (d > 0 ? 1 : 0);
        }
    }
}
