/*
 * Static helpers for theme files that unzip an archive, guess a text file's charset from its first
 * character, and copy text line by line into the default charset, either from a file in place or
 * from a stream. Each written line ends with the platform line separator. Failures come back as a
 * null, false or 1 result instead of an exception.
 */
package com.dalrizo.sdnewew.theme;

import com.dalrizo.sdnewew.settings.ThemeConfig;
import com.dalrizo.sdnewew.util2.IoUtils;
import com.dalrizo.sdnewew.util2.ZipUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public final class FileUtils {

	/**
	 * 解压文件。
	 */
	public static int extractArchive(final String zipPath, final String targetPath) {
		new StringBuilder()
		.append("======> Extract from ")
		.append(zipPath)
		.append(targetPath);

		// Returns 0 on success and 1 otherwise; a missing archive also gives 1 because success
		// stays false.
		boolean success = false;
		final File archive = new File(zipPath);
		if (archive.exists()) {
			try {
				success = ZipUtil.unzipFile(zipPath, targetPath);
			} catch (final Exception e) {
				e.printStackTrace();
				return 1;
			}

			// An archive whose path contains the mobi theme key is deleted even when unzipFile
			// returned false; an exception returns before this step, so the file is kept.
			if (zipPath.contains(ThemeConfig.mobiThemeKey)) {
				archive.delete();
			}
		}
		return success ? 0 : 1;
	}

	/**
	 * 探测文件的编码。
	 * 如果编码是GB2312返回字符串“GB2312”。
	 * 如果编码是10646-1 (ISO10646), Ucs2, UTF-16返回字符串“UTF-16”。
	 */
	public static String detectEncoding(final String fileName) {
		// Stays null when the name is null or when opening or reading throws, for example on a
		// missing file.
		String encode = null;
		if (fileName == null) {
			return encode;
		}
		InputStreamReader reader = null;
		BufferedReader br = null;
		InputStream streamIn = null;

		try {
			streamIn = new FileInputStream(fileName);
			reader = new InputStreamReader(streamIn);
			br = new BufferedReader(reader);

			int firstByte = 0;
			final char[] buf = new char[1];
			// The first char is decoded with the platform default charset, and bytes it can't
			// decode become U+FFFD (65533), which is taken as UTF-16. Any other first char gives
			// GB2312, as does an empty file, whose buffer stays 0.
			br.read(buf);
			firstByte += buf[0];

			if (firstByte == 65533) {
				encode = "UTF-16";
			} else {
				encode = "GB2312";
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(reader);
			IoUtils.closeQuietly(br);
			IoUtils.closeQuietly(streamIn);
		}
		return encode;
	}

	/**
	 * 更改文件的编码为UTF-8
	 */
	public static boolean reencodeFile(final String path, final String encode) {
		BufferedReader bfReader = null;
		BufferedWriter bfWriter = null;
		InputStreamReader isReader = null;
		OutputStreamWriter osWriter = null;
		// Lines are copied to path plus "_", then the original is deleted and the copy renamed
		// over it. True needs both steps to succeed, and if the delete works but the rename fails,
		// the text is left only in the "_" file.
		final String bakFile = path + "_";
		boolean success = false;

		try {
			// A null encode reads with the default charset; an unknown charset name throws, and
			// the method returns false.
			if (encode == null) {
				isReader = new InputStreamReader(new FileInputStream(path));
			} else {
				isReader = new InputStreamReader(new FileInputStream(path), encode);
			}
			osWriter = new OutputStreamWriter(new FileOutputStream(bakFile));
			bfReader = new BufferedReader(isReader);
			bfWriter = new BufferedWriter(osWriter);
			String data = null;
			while ((data = bfReader.readLine()) != null) {
				bfWriter.write(data, 0, data.length());
				bfWriter.newLine();
			}

		} catch (final Exception ex2) {
			return false;
		} finally {

			IoUtils.closeQuietly(bfWriter);
			IoUtils.closeQuietly(bfReader);
			IoUtils.closeQuietly(isReader);
			IoUtils.closeQuietly(osWriter);
		}

		final File bak = new File(bakFile);
		final File sourceFile = new File(path);
		if (sourceFile.exists() && bak.exists()) {
			if (sourceFile.delete()) {
				if (bak.renameTo(new File(path))) {
					success = true;
				}
			}
		}

		return success;
	}

	/** 读取输入流到文件 */
	public static boolean writeStreamToFile(final InputStream in, final String path) {
		InputStreamReader reader = null;
		OutputStream os = null;
		OutputStreamWriter writer = null;
		BufferedReader br = null;
		BufferedWriter bw = null;

		try {
			reader = new InputStreamReader(in);
			// FileOutputStream truncates an existing file, so an empty stream yields an empty file
			// and true; any exception returns false.
			os = new FileOutputStream(path);
			writer = new OutputStreamWriter(os);
			br = new BufferedReader(reader);

			String data = null;
			bw = new BufferedWriter(writer);
			while ((data = br.readLine()) != null) {
				bw.write(data, 0, data.length());
				bw.newLine();
			}
			bw.flush();
		} catch (final Exception e) {
			return false;
		} finally {
			IoUtils.closeQuietly(bw);
			IoUtils.closeQuietly(br);
			IoUtils.closeQuietly(reader);
			IoUtils.closeQuietly(writer);
			IoUtils.closeQuietly(os);
		}
		return true;
	}
}
