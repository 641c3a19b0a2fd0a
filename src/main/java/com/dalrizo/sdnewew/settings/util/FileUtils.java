/*
 * Static helpers that read a whole text file into a String and take the file name, with or without
 * its extension, from a slash-separated path.
 */
package com.dalrizo.sdnewew.settings.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class FileUtils {
	/**
	 * Every line, including the last, gets "\r\n" appended, so lines a and b read as "a\r\nb\r\n"
	 * and an empty file gives "". Bytes are decoded with the platform default charset.
	 */
	private static String readStream(InputStream is) throws IOException {
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			String temp = null;
			while ((temp = reader.readLine()) != null) {
				sb.append(temp).append("\r\n");
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return sb.toString();
	}

	public static String readFile(File file) throws IOException {

		InputStream is = null;
		try {
			is = new FileInputStream(file);
			return readStream(is);
		} finally {
			if (is != null) {
				is.close();
			}
		}

	}

    public static String getFileName(String path) {
        String result = null;
        if (!TextUtils.isEmpty(path)) {
            int pos = path.lastIndexOf("/");
            // Since only pos > 0 splits, "a/b.txt" gives "b.txt" and "a/" gives "". A path without
            // a slash, or with only a leading one such as "/b.txt", is returned unchanged, and
            // null or empty input gives null.
            if (pos > 0) {
                result = path.substring(pos + 1);
            } else {
                result = path;
            }
        }

        return result;
    }

    public static String getFileNameWithoutExtension(String path) {
        String result = getFileName(path);
        if (result != null) {
            int pos = result.lastIndexOf(".");
            // Only the last extension is stripped: "b.tar.gz" gives "b.tar", while a name with
            // only a leading dot, such as ".rc", is kept whole.
            if (pos > 0) {
                result = result.substring(0, pos);
            }
        }

        return result;
    }
}
