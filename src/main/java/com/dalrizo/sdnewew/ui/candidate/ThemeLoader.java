/*
 * Installs a custom keyboard skin by turning the theme package's images and INI settings into the
 * PNG files and layout values the keyboard reads from the custom theme directory. installSkin is
 * the entry point: it records the screen size, reads the default text-area height from
 * layout/cands.ini, and then follows one of two paths. A phoneSkin.ini path applies wallpaper
 * settings, icon tints, colors sampled from background images and custom sounds. A skin.ini path
 * rewrites text colors, builds the candidate bar, keyboard and popup backgrounds by cropping,
 * zooming and nine-patch stretching, and imports custom keys. Generated bitmaps are saved under
 * res/, and their stretch regions, heights, margins and colors are written into layout/images.ini
 * and layout/cands.ini by helpers that rewrite a whole file through a temporary copy. Instance
 * fields such as screenWidth, scale and colorConfig carry results from one step to the next, so
 * the steps depend on the order installSkin calls them in.
 */
package com.dalrizo.sdnewew.ui.candidate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;

import com.funny.dlibrary.ui.android.library.ThemeSettings;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.event.ThemeLoadedEvent;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.KeyStyleManager;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundBean;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.ui.CandidateIcons;
import com.dalrizo.sdnewew.ui.ImageTinter;
import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.util2.CommaTokenizer;
import com.dalrizo.sdnewew.util2.FileCrypto;
import com.dalrizo.sdnewew.util2.FileUtils;
import com.dalrizo.sdnewew.util2.IniFile;
import com.dalrizo.sdnewew.util2.IniParser;
import com.dalrizo.sdnewew.util2.IoUtils;
import com.dalrizo.sdnewew.util2.StopWatch;
import com.dalrizo.sdnewew.util2.ZipUtil;
import com.dalrizo.sdnewew.wallpaper.WallpaperBackground;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Theme Loader
 */
public final class ThemeLoader {


	/**
	 * Created by whichever getInstance overload runs first; once it is set, the Context passed to
	 * later calls is ignored and the constructor never runs again.
	 */
	private static ThemeLoader instance = null;
	/**
	 * One tokenizer shared by loadCandidateView and loadKeyboardView; setInput rebinds it to a new
	 * string, so its field position belongs only to the latest input.
	 */
	private static final CommaTokenizer tokenizer = new CommaTokenizer();
	/**
	 * Keys looked up in a scheme section: for each key K, K names the button image, K_display must
	 * be present and not 0, and K_align carries the ten comma-separated placement fields read by
	 * calculateButtonBorder.
	 */
	private static final String[] buttonKeys = { "cn_en", "biaodian", "quan_ban", "quan_shuang", "fan_jian",
			"softkeyboard", "menu", "sogousearch", "pageup", "pagedown", "passport" };
	
	/**
	 * 参数初始化标识
	 */
	private static boolean initialized = false;
	/**
	 * Root directory whose res/ and layout/ files the install steps read and rewrite; the static
	 * helpers build their paths from it as well.
	 */
	private static String resourceDir = ThemeEnv.customThemeDir;
	/**
	 * ARGB color filled in by loadIconColor from the applied theme; it is left unchanged when that
	 * theme's phoneSkin.ini does not exist.
	 */
	public int iconColor;
	/**
	 * Width and height in pixels, set at the start of installSkin; the width drives the zoom and
	 * portrait sizes, while the height serves as the landscape bar width.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Set by loadColorConfig; replaceIniColors reads its extra value for SHADOW_COLOR lines, so
	 * the object must exist before that rewrite runs, as loadColorConfig arranges.
	 */
	private CandidateTexts colorConfig;
	/**
	 * Zoom rate chosen by initCustomThemeCandidate; initCustomThemeKeyboard later scales bg.png by
	 * it, so the candidate step has to run first, as installSkin does.
	 */
	private float scale;
	/**
	 * Text-area height as a fraction of screen width; installSkin and installWallpaperTheme
	 * overwrite it from CandidateWordView H in cands.ini before any zoom is computed. Example:
	 * 0.15625 on a 1080-pixel-wide screen is 168.75 pixels.
	 */
	private float defaultTextAreaHeight = 0.15625f;
	private float defaultCandidateAreaHeight = 0.11f;
	private int counter = 0;
	/**
	 * Captured once when the singleton is built; loadIconColor reads the current theme name from
	 * it.
	 */
	private ThemeSettings themeSettings = HitapApp.getInstance().themeSettings;
	private Context context;

	/**
	 * Loads the icon color at once, so iconColor reflects the theme applied at the time of the
	 * first getInstance call.
	 */
	private ThemeLoader(Context context) {
		this.context = context;
		loadIconColor();
	}

	public static ThemeLoader getInstance(Context context) {

		if (instance == null) {
			instance = new ThemeLoader(context);
		}

		return instance;
	}

	public static ThemeLoader getInstance() {

		if (instance == null) {
			// Uses the application context, so the singleton holds a context that lives as long as
			// the process.
			Context context = HitapApp.getInstance().getApplicationContext();
			instance = new ThemeLoader(context);
		}
		return instance;
	}

	/**
	 * After a theme install: loads the current theme again and drops the built keyboards and
	 * styles, so the keyboard and the candidate bar are drawn from the new files.
	 */
	public final void reloadTheme() {
		// Reloads by the theme name held in the app's input state, so the new files must already
		// be in place and that name current before this is called; clearCaches(true) then drops
		// what was built from the old files.
		ThemeManager.getInstance().loadTheme(HitapApp.getInstance().inputState.currentThemeName.get());
		CandidateManager.getInstance(context).clearCaches(true);
		// The install runs on its own thread: the keyboard and the bar are drawn again on the main
		// thread, where the input method takes the event.
		EventBus.getDefault().post(new ThemeLoadedEvent());
	}

	/** Copies a skin package, decrypted, to the temporary .mobi that the install unpacks. */
	public final boolean copyPcThemeToTmp(String packagePath, String tmpPath) {
		File source = new File(packagePath);
		// isFile short-circuits, so decryption is never tried for a missing path or a directory;
		// success is judged only by decryptFile returning a file.
		return source.isFile() && FileCrypto.decryptFile(source, tmpPath, FileCrypto.getKeyHash()) != null;
	}

	// 将一对对齐参数映射为对齐模式: 0居中, 1靠前, 2靠后
	private static int resolveMode(int value1, int value2) {
		if (value1 == 0 && value2 == 0) {
			return 0;
		}

		if (value1 == 1 && value2 == 0) {
			return 1;
		}

		if (value1 == 0 && value2 == 2) {
			return 2;
		}

		// Every other pair, for example (1,2) or (2,0), falls back to mode 0, centering.
		return 0;
	}

	/**
	 * 解密文件到指定路径
	 *
	 * @param sourcePath
	 * 源文件路径
	 * @param dstPath
	 * 解密后的文件路径
	 * @return 是否解密成功
	 */
	public static boolean extractFileToPath(String sourcePath, String dstPath) {
		File source = new File(sourcePath);
		// Both checks are needed: a directory exists but is not a file, and it is rejected here
		// instead of reaching decryption.
		if (!(source.exists() && source.isFile())) {
			return false;
		}

		String keyhash = FileCrypto.getKeyHash();
		File target = FileCrypto.decryptFile(source, dstPath, keyhash);
		// A null result is the only failure signal from decryptFile; on success the decrypted copy
		// stays at dstPath and is not removed here.
		if (target == null) {
			return false;
		}
		return true;
	}

	// ///////////////////////////////////
	// 功能：提取 .mobi 中square_preview.jpg 到 previewPath 中去
	// //////////////////////////////////
	public static boolean extractPreview(String mobiPath, String previewPath) {
		File source = new File(mobiPath);
		if (!(source.exists() && source.isFile())) {
			return false;
		}

		// Always the same temporary name under ThemeEnv.tempDir; the decrypted copy is deleted in
		// the finally block whether or not the preview was found.
		String dstPath = ThemeEnv.tempDir + "/tmp.mobi";
		if (!new File(ThemeEnv.tempDir).exists()) {
			FileUtils.createDirectory(ThemeEnv.tempDir);
		}

		// 1. 去除文件加密处理
		ServerUrls.isInternalBuild();
		File target = FileCrypto.decryptFile(source, dstPath, FileCrypto.getKeyHash());
		// A package that does not decrypt to a zip archive is rejected before any entry is read.
		if (!ZipUtil.isZipFile(target)) {
			return false;
		}

		if (!dstPath.endsWith(".mobi")) {
			return false;
		}
		
		// 2. 提取square_preview.jpg文件
		ZipInputStream input = null;
		boolean found = false;
		try {
			input = new ZipInputStream(new FileInputStream(target));

			ZipEntry ze = null;
			// Scans entries in archive order and stops at the first non-directory entry whose name
			// is exactly square_preview.jpg; a copy inside a folder has a longer entry name and
			// does not match.
			while ((ze = input.getNextEntry()) != null) {
				if (!ze.isDirectory()
						&& ze.getName().equals("square_preview.jpg")) {
					// Writes the bytes of the current entry only, because ZipInputStream reads
					// from the entry returned by the last getNextEntry call.
					ZipUtil.writeStream(input, previewPath);
					found = true;
					input.closeEntry();
					break;
				}
				input.closeEntry();
			}

		} catch (Exception ex) {
			// Read errors are printed and the method returns whatever found holds, which stays
			// false unless the copy had already completed.
			ex.printStackTrace();
		} finally {
			IoUtils.closeQuietly(input);
			// Removes the decrypted temporary archive in every outcome, so the decrypted package
			// does not stay in the temp directory.
			if (target.exists()) {
				target.delete();
			}
		}

		return found;
	}

	/**
	 * Writes the bitmap as PNG, where the quality argument has no effect because PNG is lossless.
	 * Any exception, such as a missing parent directory, yields false, and the stream is closed in
	 * every case.
	 */
	private static boolean saveBitmapPng(Bitmap bitmap, String fileName) {
		boolean ret = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			ret = bitmap.compress(CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
		} finally {
			IoUtils.closeQuietly(fos);
		}
		return ret;
	}

	/**
	 * 更新ini文件中的某个key的值，基于文本存储机制，效率不高，所以数据不宜过大。
	 *
	 * @param iniPath
	 * 需要更新的ini文件全路径
	 * @param sectionName
	 * 要更新节的名称
	 * @param key
	 * 要更新的关键词
	 * @param value
	 * 要更新的关键词对应的新值
	 * @return true更新成功，false更新失败
	 */
	private static boolean updateIniValue(String iniPath, String sectionName,
			String key, String value) {
		// A null path or value, or an empty path, key, section or value, is refused without
		// touching the file.
		if (null == iniPath || null == value) {
			return false;
		}
		if (0 == iniPath.length() || 0 == key.length() || 0 == sectionName.length() || 0 == value.length()) {
			return false;
		}

		// Output goes to a sibling file named with a trailing underscore, which replaces the
		// original only after every line has been copied.
		String newPath = iniPath + "_";
		FileInputStream fi = null;
		FileOutputStream fo = null;
		InputStreamReader reader = null;
		OutputStreamWriter writer = null;
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			fi = new FileInputStream(iniPath);
			fo = new FileOutputStream(newPath);
			reader = new InputStreamReader(fi);
			writer = new OutputStreamWriter(fo);
			br = new BufferedReader(reader);
			bw = new BufferedWriter(writer);
			String line;
			// The header must match a whole line exactly, so a header with trailing spaces or
			// different letter case is not recognized.
			String sectionString = "[" + sectionName + "]";
			boolean atThisSection = false;
			while ((line = br.readLine()) != null) {
				if (line.equals(sectionString)) {
					bw.write(line, 0, line.length());
					bw.newLine();
					atThisSection = true;
					continue;
				} else {
					// Only the first line after the header that contains key= is replaced, with
					// the whole line rewritten as key=value; clearing the flag stops any later
					// line from changing. Example: key H and value 0.17 turn "H=0.15" into
					// "H=0.17".
					if (atThisSection && line.contains(key + "=")) {
						line = key + "=" + value;
						atThisSection = false;
					}
					bw.write(line, 0, line.length());
					bw.newLine();
					continue;
				}
			}
			File targetFile = new File(iniPath);
			File newFile = new File(newPath);
			// Success needs the original to be deleted and the temporary copy renamed onto its
			// name. The writer is still open here; on a POSIX file system the rename keeps the
			// same open file, so the buffered tail flushed on close still lands in the renamed
			// file.
			if (targetFile.exists() && newFile.exists() && targetFile.delete() && newFile.renameTo(new File(iniPath))) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		} finally {
			// Closing the buffered writer flushes the remaining text before the inner streams are
			// closed.
			IoUtils.closeQuietly(br);
			IoUtils.closeQuietly(bw);
			IoUtils.closeQuietly(reader);
			IoUtils.closeQuietly(writer);
			IoUtils.closeQuietly(fi);
			IoUtils.closeQuietly(fo);
		}
	}

	/**
	 * 更新ini文件中值的第一个逗号分隔字段等于keyValue的行
	 * @param iniPath 需要更新的ini文件全路径
	 * @param keyValue 值中第一个逗号分隔字段
	 * @param value 新的其余部分(四个逗号分隔的值)
	 * @return true更新成功，false更新失败
	 */
	private static boolean updateIniEntry(String iniPath,String keyValue,String value){
		// Rejects any argument that is null or empty, and any value that does not split into
		// exactly four comma fields; String.split drops trailing empty fields, so "1,2,3," counts
		// as three and is refused.
		if(null == iniPath || null == keyValue || null == value){
			return false;
		}
		if(0 == iniPath.length() || 0 == keyValue.length() ||  0 == value.length() || 4 != value.split(",").length){
			return false;
		}
		String newPath = iniPath+"_";
		FileInputStream fi = null;
		FileOutputStream fo = null;
		InputStreamReader reader = null;
		OutputStreamWriter writer = null;
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			fi = new FileInputStream(iniPath);
			fo = new FileOutputStream(newPath);
			reader = new InputStreamReader(fi);
			writer = new OutputStreamWriter(fo);
			br = new BufferedReader(reader);
			bw = new BufferedWriter(writer);
			String line;
			while ((line = br.readLine()) != null) {
				// Lines without '=', such as section headers and blank lines, are copied
				// unchanged.
				if(line.indexOf("=") != -1) {//有等号
					// With limit -1 the split keeps empty pieces, so keyLine[1] is the text
					// between the first and second '='. Example: "bg=candidate_bg.png,0,10,0,40"
					// gives "candidate_bg.png,0,10,0,40", whose first field is the image name.
					String[] keyLine = line.split("=", -1);
					if(keyLine[1].indexOf(",") != -1){//第二部分有逗号
						String key = keyLine[1].split(",")[0];
						// Every line whose first value field equals keyValue is rewritten, not
						// only the first, and the part before '=' is kept. With keyValue
						// candidate_bg.png and value "12,300,0,80" the example line becomes
						// "bg=candidate_bg.png,12,300,0,80".
						if(key.equals(keyValue)){
							line = keyLine[0]+"="+keyValue+","+value;
						}
					}
				}
				bw.write(line, 0, line.length());
				bw.newLine();
				continue;
			}
			File targetFile = new File(iniPath);
			File newFile = new File(newPath);
			if(targetFile.exists() && newFile.exists() && targetFile.delete() && newFile.renameTo(new File(iniPath))){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			return false;
		}finally{
			IoUtils.closeQuietly(br);
			IoUtils.closeQuietly(bw);
			IoUtils.closeQuietly(reader);
			IoUtils.closeQuietly(writer);
			IoUtils.closeQuietly(fi);
			IoUtils.closeQuietly(fo);
		}
	}

	/**
	 * 替换ini文件中的颜色，基于文本存储机制，效率不高，所以数据不宜过大。
	 *
	 * @param iniPath
	 * 需要更新的ini文件全路径
	 * @param headStr
	 * 需要更新行的前缀标志
	 * @param findList
	 * 需要更新的颜色列表
	 * @param repList
	 * 对应findList中颜色的更名颜色列表
	 * @return true更新成功，false更新失败
	 */
	private boolean replaceIniColors(String iniPath, String headStr,
			ArrayList<String> findList, ArrayList<String> repList) {
		// The two lists are parallel: repList.get(i) replaces findList.get(i), so lists of
		// different sizes are refused.
		if (null == iniPath || findList.size() != repList.size()) {
			return false;
		}
		String newPath = iniPath + "_";
		InputStreamReader reader = null;
		OutputStreamWriter writer = null;
		FileInputStream fi = null;
		FileOutputStream fo = null;
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			fi = new FileInputStream(iniPath);
			fo = new FileOutputStream(newPath);
			reader = new InputStreamReader(fi);
			writer = new OutputStreamWriter(fo);
			br = new BufferedReader(reader);
			bw = new BufferedWriter(writer);
			String line;
			while ((line = br.readLine()) != null) {
				// tmp[1] is read only on lines whose key starts with headStr or SHADOW_COLOR; if
				// such a line has no '=', the index error is caught below and the whole rewrite
				// reports false.
				String[] tmp = line.split("=");
				if (tmp[0].startsWith(headStr)) {
					// Skips "0x" plus the next two digits, compares the rest, and keeps that
					// four-character prefix on replacement. Example: "TEXT_COLOR=0xFF123456"
					// compares "123456" and, on a match, writes "0xFF" followed by the
					// replacement.
					int index = tmp[1].indexOf("0x");
					if (index != -1) {
						String str = tmp[1].substring(index + 4);
						// The comparison is exact and case-sensitive, and the first matching index
						// wins, so when a value appears twice in findList only its earliest
						// replacement is used.
						for (int i = 0; i < findList.size(); i++) {
							if (str.equals(findList.get(i))) {
								line = tmp[0] + "=" + tmp[1].substring(0, index + 4) + repList.get(i);
								break;
							}
						}
					}
				} else if (tmp[0].startsWith("SHADOW_COLOR")) {
					// Shadow lines keep the same four-character prefix and take the six digits
					// from colorConfig.extra; when the theme gave no shadow color the whole value
					// becomes 0x00000000.
					if (tmp[1].indexOf("0x") != -1) {
						if (colorConfig.extra == null) {
							line = tmp[0] + "=" + "0x00000000";
						} else {
							line = tmp[0] + "=" + tmp[1].substring(0, tmp[1].indexOf("0x") + 4) + colorConfig.extra;
						}
					}
				}
				bw.write(line, 0, line.length());
				bw.newLine();
				continue;
			}
			File targetFile = new File(iniPath);
			File newFile = new File(newPath);
			if (targetFile.exists() && newFile.exists() && targetFile.delete() && newFile.renameTo(new File(iniPath))) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		} finally {
			IoUtils.closeQuietly(br);
			IoUtils.closeQuietly(bw);
			IoUtils.closeQuietly(reader);
			IoUtils.closeQuietly(writer);
			IoUtils.closeQuietly(fi);
			IoUtils.closeQuietly(fo);
		}
	}

	/**
	 * 计算自定义主题的放大系数，同时更新文本区域的上下边界
	 *
	 * @param data
	 * 候选背景数据
	 * @param DEFAULT_TEXT_AREA_HEIGHT
	 * 文本区域相对屏幕宽度的默认高度
	 * @param bottomLimit
	 * 高度上限
	 * @return 放大系数
	 */
	private float calculateZoomRate(CandidateDrawData data, float DEFAULT_TEXT_AREA_HEIGHT, int bottomLimit) {
		// With no data the rate is 1, leaving sizes unscaled.
		if (data == null) {
			return 1.0f;
		}

		// 1. 计算文本区域的顶部或底部上下限
		data.posY = data.bounds.top;
		// Vertical measures in image pixels: posX holds the font size set by
		// initCustomThemeCandidate, bounds.top the top margin, and bounds.bottom plus
		// pressedBounds.top the gap between the two text rows. posY starts at the top margin and
		// sizeW becomes the bottom of both rows, capped at bottomLimit.
		data.sizeW = data.posX + data.bounds.bottom + data.pressedBounds.top + data.posX + data.posY;
		data.sizeW = data.sizeW > bottomLimit ? bottomLimit : data.sizeW;
		// mh is the space left below the text, dtop the top margin capped to it, and dbot the row
		// gap capped at twice dtop. s then moves the top line up by dbot times the top margin's
		// share of the top-plus-bottom space.
		int mh = bottomLimit - data.sizeW;
		int dtop = data.posY > mh ? mh : data.posY;
		int dbot = data.bounds.bottom + data.pressedBounds.top;
		dbot = dtop * 2 > dbot ? dbot : dtop * 2;
		int s = (int) (((data.posY * 1.0f) / (mh + data.posY)) * dbot);
		data.posY -= s;
		// dh is the final text-area height: the adjusted gap, two font heights and the original
		// row gap. Example: font 16, top margin 10, gaps 4 and 6, limit 60 give posY 10, sizeW 52,
		// mh 8, dtop 8, dbot 10, s 5, new posY 5, dh 52 and sizeW 57. posY is reset from
		// bounds.top on entry, so a second call recomputes instead of shifting twice.
		int dh = dbot + 2 * data.posX + data.bounds.bottom + data.pressedBounds.top;
		data.sizeW = data.posY + dh;
		data.sizeW = data.sizeW > bottomLimit ? bottomLimit : data.sizeW;
		dh = dh > bottomLimit ? bottomLimit : dh;
		// A non-positive height keeps the rate at 1; otherwise the rate makes dh fill the default
		// text-area height. In the example, 1080 × 0.15625 = 168.75, and 168.75 / 52 gives about
		// 3.245.
		if (dh <= 0) {
			return 1.0f;
		}

		new StringBuilder("[calculateZoomRate] textTopline = ").append(data.posY);
		new StringBuilder("[calculateZoomRate] textBottomline = ").append(data.sizeW);

		// 2. 计算放大系数
		return screenWidth * DEFAULT_TEXT_AREA_HEIGHT / dh;
	}

	/**
	 * 截掉背景四周完全透明的区域
	 *
	 * @param data
	 * 候选背景数据
	 * @param margin
	 * 不为null时写入被截掉的左右上下宽度
	 * @return 截取后的图片
	 */
	private static Bitmap cutAlphaRegion(CandidateDrawData data, Rect margin) {
		// 0. 检查图像边界
		new StringBuilder("[cutAlphaRegion] bitmap width=").append(
				data.bitmap.getWidth()).append(" height=").append(
				data.bitmap.getHeight());

		Bitmap target = null;
		if (data.bitmap == null) {
			return target;
		}

		// xb[i] marks a column and yb[j] a row in which every pixel has alpha 0; each scan stops
		// at its first non-transparent pixel.
		boolean[] xb = new boolean[data.bitmap.getWidth()];
		boolean[] yb = new boolean[data.bitmap.getHeight()];

		// 1. 标记完全透明的列
		int home = 0;
		for (home = 0; home < data.bitmap.getWidth(); home++) {
			boolean allAlfaZero = true;
			for (int end = 0; end < data.bitmap.getHeight(); end++) {

				int v = data.bitmap.getPixel(home, end);
				int a = Color.alpha(v);
				if (a != 0) {
					allAlfaZero = false;
					break;
				}
			}
			xb[home] = allAlfaZero;
		}

		// 2. 标记完全透明的行
		for (home = 0; home < data.bitmap.getHeight(); home++) {
			boolean allAlfaZero = true;
			for (int end = 0; end < data.bitmap.getWidth(); end++) {

				int v = data.bitmap.getPixel(end, home);
				int a = Color.alpha(v);
				if (a != 0) {
					allAlfaZero = false;
					break;
				}
			}
			yb[home] = allAlfaZero;
		}

		// 3. 四条边都有不透明像素时无需截取
		if (!xb[0] && !xb[xb.length - 1] && !yb[0] && !yb[yb.length - 1]) {
			// Returns the same bitmap object and leaves data and margin untouched when no edge row
			// or column is fully clear.
			return data.bitmap;
		}

		// 4. 有效的x轴和y轴
		int x1 = 0;
		// x1 and x2 count clear columns from the left and right, and y1 and y2 count clear rows
		// from the top and bottom. Example: a 100x40 image with columns 0-2 and 97-99 and rows 0-4
		// clear gives 3, 3, 5 and 0, and a 94x35 crop from (3,5).
		for (x1 = 0; x1 < xb.length; x1++) {
			if (!xb[x1]) {
				break;
			}
		}

		int x2 = 0;
		for (x2 = 0; x2 < xb.length; x2++) {
			if (!xb[xb.length - x2 - 1]) {
				break;
			}
		}

		int y1 = 0;
		for (y1 = 0; y1 < yb.length; y1++) {
			if (!yb[y1]) {
				break;
			}
		}

		int y2 = 0;
		for (y2 = 0; y2 < yb.length; y2++) {
			if (!yb[yb.length - y2 - 1]) {
				break;
			}
		}

		new StringBuilder("[cutAlphaRegion] left=").append(x1).append(" right=")
				.append(x2).append(" top=").append(y1).append(" bottom=")
				.append(y2);

		// 5. 截取相关区域
		if (xb.length == x1) {
			// A fully transparent image leaves x1 equal to the width and is returned unchanged.
			return data.bitmap;
		}

		// Reaching here means some pixel is opaque, so both spans are at least one and the crop
		// happens.
		if (xb.length - x2 - x1 > 0 && yb.length - y2 - y1 > 0) {
			target = Bitmap.createBitmap(data.bitmap, x1, y1,
					xb.length - x2 - x1, yb.length - y2 - y1);
		}
		new StringBuilder("[cutAlphaRegion] after cut  ").append(
				target.getWidth()).append("X").append(target.getHeight());
		new StringBuilder("[cutAlphaRegion] cut rect = ").append(x1).append(
				" ").append(y1).append(" ").append(x2).append(" ").append(y2);

		// 6. 相应计算文本区域和热区宽高的变化值
		if (data.xPositions != null) {
			// Stretch insets are distances from the edges, so each shrinks by the amount cut from
			// its own side.
			data.xPositions[1] -= x1;
			data.xPositions[2] -= x2;
		}

		if (data.yPositions != null) {
			data.yPositions[1] -= y1;
			data.yPositions[2] -= y2;
		}

		// Only the outer edges of the text area move: the pinyin_marge rect's left, top and right,
		// and below, the zhongwen_marge rect's left, right and bottom. The gaps between the two
		// rows lie inside the image and stay. Clamping at 0 covers margins narrower than the cut.
		if (data.bounds != null) {
			data.bounds.left -= x1;
			data.bounds.top -= y1;
			data.bounds.right -= x2;

			if (data.bounds.left < 0) {
				data.bounds.left = 0;
			}
			if (data.bounds.top < 0) {
				data.bounds.top = 0;
			}
			if (data.bounds.right < 0) {
				data.bounds.right = 0;
			}

			new StringBuilder("[cutAlphaRegion] pinyin_margin = ").append(
					data.bounds.left).append(" ").append(data.bounds.top)
					.append(" ").append(data.bounds.right).append(" ").append(
							data.bounds.bottom);
		}
		if (data.pressedBounds != null) {
			data.pressedBounds.left -= x1;
			data.pressedBounds.right -= x2;
			data.pressedBounds.bottom -= y2;

			if (data.pressedBounds.left < 0) {
				data.pressedBounds.left = 0;
			}
			if (data.pressedBounds.bottom < 0) {
				data.pressedBounds.bottom = 0;
			}
			if (data.pressedBounds.right < 0) {
				data.pressedBounds.right = 0;
			}

			new StringBuilder("[cutAlphaRegion] zhongwen_margin = ").append(
					data.pressedBounds.left).append(" ").append(
					data.pressedBounds.top).append(" ").append(
					data.pressedBounds.right).append(" ").append(
					data.pressedBounds.bottom);
		}

		// 7. 保留截掉相应背景区域的宽高信息供其他图像处理
		if (margin != null) {
			margin.left = x1;
			margin.right = x2;
			margin.top = y1;
			margin.bottom = y2;
		}

		// Stores the four cut widths so initCustomThemeCandidate can crop pressedBitmap by the
		// same amounts: alphaIndex left, lastIndex right, pageIndex top and offsetX bottom.
		data.alphaIndex = x1;
		data.lastIndex = x2;
		data.pageIndex = y1;
		data.offsetX = y2;

		return target;
	}

	// ////////////////////////////////////////
	// 返回 X轴 0,1 位置代表Left/Right，Y轴 2,3位置代表Top/Bottom的逻辑表达
	// ////////////////////////////////////////
	private static Rect calculateNinePatchRect(CandidateDrawData data, float zoomRate) {
		// Returns the stretchable region in zoomed pixels; xPositions and yPositions each hold a
		// mode followed by the left or top inset and the right or bottom inset.
		if (data.bitmap == null) {
			return null;
		}

		int width = data.bitmap.getWidth();
		int height = data.bitmap.getHeight();

		Rect ninePatchRect = new Rect(0, 0, 0, 0);
		// Modes 0, 1 and unknown values use the insets: width 100, insets 20 and 30 and zoom 2
		// give left 40 and right 140. Mode 2 with equal insets makes the whole width stretchable.
		switch (data.xPositions[0]) {
		case 0:
		case 1:
			ninePatchRect.left = (int) (data.xPositions[1] * zoomRate);
			ninePatchRect.right = (int) ((width - data.xPositions[2]) * zoomRate);
			break;
		case 2:
			if (data.xPositions[1] == data.xPositions[2]) {
				ninePatchRect.left = 0;
				ninePatchRect.right = (int) (width * zoomRate);
			} else {
				ninePatchRect.left = (int) (data.xPositions[1] * zoomRate);
				ninePatchRect.right = (int) ((width - data.xPositions[2]) * zoomRate);
			}
			break;
		default:
			ninePatchRect.left = (int) (data.xPositions[1] * zoomRate);
			ninePatchRect.right = (int) ((width - data.xPositions[2]) * zoomRate);
			break;
		}

		switch (data.yPositions[0]) {
		case 0:
		case 1:
			// An inset at least as large as the height counts as no inset on that side; mode 2
			// stretches the full height.
			if (data.yPositions[1] >= height) {
				ninePatchRect.top = 0;
			} else {
				ninePatchRect.top = (int) (data.yPositions[1]* zoomRate);
			}
			if (data.yPositions[2] >= height) {
				ninePatchRect.bottom = height;
			} else {
				ninePatchRect.bottom = (int) ((height - data.yPositions[2]) * zoomRate);
			}
			break;
		case 2:
			ninePatchRect.top = 0;
			ninePatchRect.bottom = (int) (height * zoomRate);
			break;
		default:
			ninePatchRect.top = (int) (data.yPositions[1] * zoomRate);
			ninePatchRect.bottom = (int) ((height - data.yPositions[2]) * zoomRate);
			break;
		}

		new StringBuilder("[calculateNinePatchRect] top = ").append(
				ninePatchRect.top);
		new StringBuilder("[calculateNinePatchRect] bottom = ").append(
				ninePatchRect.bottom);
		new StringBuilder("[calculateNinePatchRect] left = ").append(
				ninePatchRect.left);
		new StringBuilder("[calculateNinePatchRect] right = ").append(
				ninePatchRect.right);
		// ///////////////////////////////////////////////
		ninePatchRect.left = ninePatchRect.left < 0 ? 0 : ninePatchRect.left;
		// Together with the left clamp just above, negative starts become 0, non-positive ends
		// become the full zoomed size, inverted pairs are swapped, and values beyond the zoomed
		// size are pulled back.
		ninePatchRect.top = ninePatchRect.top < 0 ? 0 : ninePatchRect.top;
		ninePatchRect.right = (int) ((!(ninePatchRect.right > 0) ? (width * zoomRate) : ninePatchRect.right)) ;
		ninePatchRect.bottom = (int) ((!(ninePatchRect.bottom > 0) ? (height* zoomRate) : ninePatchRect.bottom));
		if (ninePatchRect.left > ninePatchRect.right) {
			int temp = ninePatchRect.right;
			ninePatchRect.right = ninePatchRect.left;
			ninePatchRect.left = temp;
		}

		if (ninePatchRect.top > ninePatchRect.bottom) {
			int temp = ninePatchRect.bottom;
			ninePatchRect.bottom = ninePatchRect.top;
			ninePatchRect.top = temp;
		}
		ninePatchRect.left = ninePatchRect.left > data.bitmap.getWidth() * zoomRate? 0 : ninePatchRect.left;
		ninePatchRect.right = ninePatchRect.right > data.bitmap.getWidth() * zoomRate ? data.bitmap.getWidth() : ninePatchRect.right;
		ninePatchRect.top = ninePatchRect.top > data.bitmap.getHeight() * zoomRate ? 0 : ninePatchRect.top;
		ninePatchRect.bottom = ninePatchRect.bottom > data.bitmap.getHeight()* zoomRate ? data.bitmap.getHeight(): ninePatchRect.bottom;

		return ninePatchRect;
	}

	/**
	 * 计算边框(左，右，顶部，底部)和window(宽，高)的填充大小
	 *
	 * @param buttons
	 * 按钮图片和位置信息
	 * @param margin
	 * 边框，按按钮大小扩大
	 * @param border
	 * window的宽和高
	 */
	private static void calculateButtonBorder(ArrayList<TextPair> buttons,
			Rect margin, int[] border) {
		// Grows margin, the band on each side of the window reserved for buttons, and border, the
		// window's total width and height, until each displayed button fits. Cells are numbered 1
		// to 9 row by row from the top left, as addButtonsToBitmap lays them out.
		for (int i = 0; i < buttons.size(); i++) {
			TextPair text = buttons.get(i);
			if (text == null) {
				continue;
			}

			// 0. 解码按钮图片
			Bitmap bt = BitmapFactory.decodeFile(resourceDir
					+ "/res/" + text.first);
			if (bt == null) {
				continue;
			}

			new StringBuilder("[calculateButtonBorder] bt.width=").append(
					bt.getWidth()).append(" bt.height=").append(bt.getHeight());

			// 1. 拆解按钮位置信息
			String[] pos = text.second.split(",");
			// Placement is ten comma fields: top, bottom, left and right padding, two pairs for
			// resolveMode, the grid cell, and a mode of which only "0" affects layout. A list of
			// another length is skipped, and a non-numeric field throws out to
			// loadThemeButtonResources.
			if (!(pos.length == 10)) {
				continue;
			}

			// 2. 提取paddings, alignX, alignY
			Rect paddings = new Rect(Integer.parseInt(pos[2]), Integer
					.parseInt(pos[0]), Integer.parseInt(pos[3]), Integer
					.parseInt(pos[1]));

			new StringBuilder("[addThemeButtons] paddings = ").append(
					paddings.left).append(" ").append(paddings.top).append(
					" ").append(paddings.right).append(" ").append(
					paddings.bottom);

			// Corner and side cells widen their band when the padded button is larger, adjusting
			// the total by the difference; middle-column and middle-row cells enlarge the whole
			// dimension when the button does not fit between the bands. Example: cell 1,
			// margin.left 0, width 200, button 30 wide with paddings 2 and 3 give margin.left 35
			// and width 235.
			if (pos[9].equals("0")) {
				// 3. 计算边框
				switch (Integer.parseInt(pos[8])) {
				case 1:
					if ((bt.getWidth() + paddings.left + paddings.right) > margin.left) {
						border[0] -= margin.left;
						margin.left = (bt.getWidth() + paddings.left + paddings.right);
						border[0] += margin.left;
					}
					if ((bt.getHeight() + paddings.top + paddings.bottom) > margin.top) {
						border[1] -= margin.top;
						margin.top = (bt.getHeight() + paddings.top
								+ paddings.bottom);
						border[1] += margin.top;
					}
					break;

				case 2:
					if ((bt.getWidth() + paddings.left + paddings.right) > (border[0]
							- margin.left - margin.right)) {
						border[0] = (margin.left + bt.getWidth()
								+ margin.right + paddings.left + paddings.right);
					}
					if ((bt.getHeight() + paddings.top + paddings.bottom) > margin.top) {
						border[1] -= margin.top;
						margin.top = (bt.getHeight() + paddings.top
								+ paddings.bottom);
						border[1] += margin.top;
					}
					break;

				case 3:
					if ((bt.getWidth() + paddings.left + paddings.right) > margin.right) {
						border[0] -= margin.right;
						margin.right = (bt.getWidth() + paddings.left + paddings.right);
						border[0] += margin.right;
					}
					if ((bt.getHeight() + paddings.top + paddings.bottom) > margin.top) {
						border[1] -= margin.top;
						margin.top = (bt.getHeight() + paddings.top
								+ paddings.bottom);
						border[1] += margin.top;
					}
					break;

				case 4:
					if ((bt.getWidth() + paddings.left + paddings.right) > margin.left) {
						border[0] -= margin.left;
						margin.left = (bt.getWidth() + paddings.left + paddings.right);
						border[0] += margin.left;
					}
					if ((bt.getHeight() + paddings.top + paddings.bottom) > (border[1]
							- margin.top - margin.bottom)) {
						border[1] = (margin.top + bt.getHeight()
								+ margin.bottom + paddings.top + paddings.bottom);
					}
					break;

				case 5:
					if ((bt.getWidth() + paddings.left + paddings.right) > (border[0]
							- margin.left - margin.right)) {
						border[0] = (margin.left + bt.getWidth()
								+ margin.right + paddings.left + paddings.right);
					}
					if ((bt.getHeight() + paddings.top + paddings.bottom) > (border[1]
							- margin.top - margin.bottom)) {
						border[1] = (margin.top + bt.getHeight()
								+ margin.bottom + paddings.top + paddings.bottom);
					}
					break;

				case 6:
					if ((bt.getWidth() + paddings.left + paddings.right) > margin.right) {
						border[0] -= margin.right;
						margin.right = (bt.getWidth() + paddings.left + paddings.right);
						border[0] += margin.right;
					}
					if ((bt.getHeight() + paddings.top + paddings.bottom) > (border[1]
							- margin.top - margin.bottom)) {
						border[1] = (margin.top + bt.getHeight()
								+ margin.bottom + paddings.top + paddings.bottom);
					}
					break;

				case 7:
					if ((bt.getWidth() + paddings.left + paddings.right) > margin.left) {
						border[0] -= margin.left;
						margin.left = (bt.getWidth() + paddings.left + paddings.right);
						border[0] += margin.left;
					}
					if ((bt.getHeight() + paddings.top + paddings.bottom) > margin.bottom) {
						border[1] -= margin.bottom;
						margin.bottom = (bt.getHeight() + paddings.top + paddings.bottom);
						border[1] += margin.bottom;
					}
					break;

				case 8:
					if ((bt.getWidth() + paddings.left + paddings.right) > (border[0]
							- margin.left - margin.right)) {
						border[0] = (margin.left + bt.getWidth()
								+ margin.right + paddings.left + paddings.right);
					}
					if ((bt.getHeight() + paddings.top + paddings.bottom) > margin.bottom) {
						border[1] -= margin.bottom;
						margin.bottom = (bt.getHeight() + paddings.top + paddings.bottom);
						border[1] += margin.bottom;
					}
					break;

				case 9:
					if ((bt.getWidth() + paddings.left + paddings.right) > margin.right) {
						border[0] -= margin.right;
						margin.right = (bt.getWidth() + paddings.left + paddings.right);
						border[0] += margin.right;
					}
					if ((bt.getHeight() + paddings.top + paddings.bottom) > margin.bottom) {
						border[1] -= margin.bottom;
						margin.bottom = (bt.getHeight() + paddings.top + paddings.bottom);
						border[1] += margin.bottom;
					}
					break;

				default:
					break;
				}
			} else if (pos[9].equals("1")) { // 按热区
			} else if (pos[9].equals("2")) { // 按长度
			}
		}
	}

	/**
	 * 在背景上添加按钮图片
	 *
	 * @param bg
	 * 背景图
	 * @param buttons
	 * 按钮图片和位置信息
	 * @param margin
	 * 按钮所占的边框
	 * @return 添加按钮后的背景图
	 */
	private static Bitmap addButtonsToBitmap(Bitmap bg,
			ArrayList<TextPair> buttons, Rect margin) {
		// 0. 参数检测
		if (bg == null) {
			return bg;
		}

		new StringBuilder("[addButtonsToBitmap] bm width=").append(
				bg.getWidth()).append(" height=").append(bg.getHeight());

		// 1. 将按钮(一个或者多个)添加到背景上
		Bitmap target = bg.copy(Config.ARGB_8888, true);
		// Works on a mutable ARGB copy so the caller's background is not modified; each button is
		// drawn onto the result of the previous one.
		for (int i = 0; i < buttons.size(); i++) {
			TextPair text = buttons.get(i);
			if (text == null) {
				continue;
			}

			// 2. 拆解按钮
			Bitmap bt = BitmapFactory.decodeFile(resourceDir
					+ "/res/" + text.first);
			// Button images are decoded from res/ on every call, and one that fails to decode is
			// skipped.
			if (bt == null) {
				continue;
			}

			// 1. 拆解按钮位置信息
			String[] pos = text.second.split(",");
			if (!(pos.length == 10)) {
				continue;
			}

			// 2. 提取paddings, alignX, alignY
			Rect paddings = new Rect(Integer.parseInt(pos[2]), Integer
					.parseInt(pos[0]), Integer.parseInt(pos[3]), Integer
					.parseInt(pos[1]));

			new StringBuilder("[addButtonsToBitmap] paddings = ").append(
					paddings.left).append(" ").append(paddings.top).append(
					" ").append(paddings.right).append(" ").append(
					paddings.bottom);

			// The cell number picks a region carved out by margin: corners are band intersections,
			// edges run between them, and cell 5 or an unknown cell takes the middle. Example: a
			// 300x80 background with margins 35, 20, 35, 0 puts cell 3 at x 265 to 300 and y 0 to
			// 20.
			Rect regionRect = new Rect(0, 0, 0, 0);
			// Only mode 0 places a button; fields 4 and 5 set the vertical alignment and fields 6
			// and 7 the horizontal one, in that argument order.
			if (pos[9].equals("0")) {
				// 3. 计算边框
				switch (Integer.parseInt(pos[8])) {
				case 1:
					regionRect.left = 0;
					regionRect.top = 0;
					regionRect.right = margin.left;
					regionRect.bottom = margin.top;
					break;

				case 2:
					regionRect.left = margin.left;
					regionRect.top = 0;
					regionRect.right = bg.getWidth() - margin.right;
					regionRect.bottom = margin.top;
					break;

				case 3:
					regionRect.left = bg.getWidth() - margin.right;
					regionRect.top = 0;
					regionRect.right = bg.getWidth();
					regionRect.bottom = margin.top;
					break;

				case 4:
					regionRect.left = 0;
					regionRect.top = margin.top;
					regionRect.right = margin.left;
					regionRect.bottom = bg.getHeight() - margin.bottom;
					break;

				case 5:
					regionRect.left = margin.left;
					regionRect.top = margin.top;
					regionRect.right = bg.getWidth() - margin.right;
					regionRect.bottom = bg.getHeight() - margin.bottom;
					break;

				case 6:
					regionRect.left = bg.getWidth() - margin.right;
					regionRect.top = margin.top;
					regionRect.right = bg.getWidth();
					regionRect.bottom = bg.getHeight() - margin.bottom;
					break;

				case 7:
					regionRect.left = 0;
					regionRect.top = bg.getHeight() - margin.bottom;
					regionRect.right = margin.left;
					regionRect.bottom = bg.getHeight();
					break;

				case 8:
					regionRect.left = margin.left;
					regionRect.top = bg.getHeight() - margin.bottom;
					regionRect.right = bg.getWidth() - margin.right;
					regionRect.bottom = bg.getHeight();
					break;

				case 9:
					regionRect.left = bg.getWidth() - margin.right;
					regionRect.top = bg.getHeight() - margin.bottom;
					regionRect.right = bg.getWidth();
					regionRect.bottom = bg.getHeight();
					break;

				default:
					regionRect.left = margin.left;
					regionRect.top = margin.top;
					regionRect.right = bg.getWidth() - margin.right;
					regionRect.bottom = bg.getHeight() - margin.bottom;
					break;
				}

				// 4. 将按钮添加到背景上指定的区域
				target = realAddButtonsToBitmap(target, regionRect, bt,
						paddings, resolveMode(Integer.parseInt(pos[4]),
								Integer.parseInt(pos[5])), resolveMode(
								Integer.parseInt(pos[6]), Integer
										.parseInt(pos[7])));

			} else if (pos[9].equals("1")) { // 按热区
			} else if (pos[9].equals("2")) { // 按长度
			}
		}

		return target;
	}

	// ////////////////////////////////////////////////
	// 按对齐方式把按钮混合绘制到背景的指定区域，起点为负时不绘制并返回原背景
	// ///////////////////////////////////////////////
	private static Bitmap realAddButtonsToBitmap(Bitmap bg, Rect region,
			Bitmap bt, Rect viewPort, int verticalAlignMode, int horizonAlignMode) {
		if (bg == null || bt == null) {
			return bg;
		}

		// 1. 计算背景的宽和高
		int bgWidth = region.right - region.left;
		// Region size is the cell's span; the paddings in viewPort apply only to edge alignment,
		// not to centering.
		int bgHeight = region.bottom - region.top;

		new StringBuilder("[realAddButtonsToBitmap] bgWidth=").append(bgWidth)
				.append(" bgHeight=").append(bgHeight);

		// 2. 计算按钮的宽和高
		int btWidth = bt.getWidth();
		int btHeight = bt.getHeight();

		new StringBuilder("[realAddButtonsToBitmap] btWidth=").append(btWidth)
				.append(" btHeight=").append(btHeight);

		// 3. 创建新的背景图
		Bitmap target = bg.copy(Config.ARGB_8888, true);

		// 4. 计算起始位置
		int horizonStartLine = 0;
		switch (horizonAlignMode) {
		case 0: // 居中
			// Centered start. Example: a region starting at x 265 and 35 wide with a 30-pixel
			// button starts at 265 + 2 = 267.
			horizonStartLine = region.left + (bgWidth - btWidth) / 2;
			break;

		case 1: // 左对齐
			horizonStartLine = region.left + viewPort.left;
			break;

		case 2: // 右对齐
			horizonStartLine = region.left + bgWidth - btWidth
					- viewPort.right;
			break;

		default: // 居中
			horizonStartLine = region.left + (bgWidth - btWidth) / 2;
			break;
		}

		int verticalStartLine = 0;
		switch (verticalAlignMode) {
		case 0: // 居中
			verticalStartLine = region.top + (bgHeight - btHeight) / 2;
			break;

		case 1: // 顶部对齐
			verticalStartLine = region.top + viewPort.top;
			break;

		case 2: // 底部对齐
			verticalStartLine = region.top + bgHeight - btHeight
					- viewPort.bottom;
			break;
		default:
			verticalStartLine = region.top + (bgHeight - btHeight) / 2;
			break;
		}

		new StringBuilder("[realAddButtonsToBitmap] horizonStartLine = ")
				.append(horizonStartLine).append(" verticalStartLine = ")
				.append(verticalStartLine);

		// A negative start on either axis, such as a centered button wider than a region at x 0,
		// skips drawing and returns bg itself. A start that lets the button run past the right or
		// bottom edge makes getPixel throw, and loadThemeButtonResources reports failure.
		if (!(horizonStartLine < 0 || verticalStartLine < 0)) {
			// 5. 真正开始添加
			int target_alpha = 255;
			for (int i = horizonStartLine; i < horizonStartLine + btWidth; i++) {
				for (int j = verticalStartLine; j < verticalStartLine
						+ btHeight; j++) {
					// 5. 获取背景的像素值
					int bg_v = bg.getPixel(i, j);

					// 6. 获取按钮的像素值
					int bt_v = bt.getPixel(i - horizonStartLine, j
							- verticalStartLine);

					// 7. 取两者中较大的alpha值
					int alpha1 = Color.alpha(bt_v);
					// The result keeps the higher of the two alphas and mixes the color channels
					// by the button's alpha. Example: button 0x80FF0000 over 0xFF0000FF gives
					// alpha 255, red 128, green 0 and blue 127, that is 0xFF80007F.
					target_alpha = alpha1 > Color.alpha(bg_v) ? alpha1 : Color
							.alpha(bg_v);

					// 8. 按bt的alpha混合red/green/blue
					int r = (int) ((((bt_v >>> 16) & 0xff) * alpha1 + ((bg_v >>> 16) & 0xff)
							* (255 - alpha1)) / 255.0f);
					int g = (int) ((((bt_v >>> 8) & 0xff) * alpha1 + ((bg_v >>> 8) & 0xff)
							* (255 - alpha1)) / 255.0f);
					int b = (int) (((bt_v & 0xff) * alpha1 + (bg_v & 0xff)
							* (255 - alpha1)) / 255.0f);

					// 9. 设置像素值
					int target_v = (target_alpha << 24) | (r << 16) | (g << 8)
							| b;
					target.setPixel(i, j, target_v);
				}
			}
			return target;
		}

		return bg;
	}

	/**
	 * 加载主题中的按钮，将按钮绘制在背景图上
	 *
	 * @param ini
	 * 主题配置
	 * @param scheme
	 * 方案节名称
	 * @param data
	 * 候选背景数据
	 * @return 出现异常时返回false
	 */
	private boolean loadThemeButtonResources(IniFile ini, String scheme,
			CandidateDrawData data) {
		// Returns false only when an exception occurs, such as a malformed placement field; having
		// no scheme or no displayed buttons counts as success and leaves data unchanged.
		try {
			// 0. check parameters
			if (ini == null || scheme == null) {
				return true;
			}

			if (ini.equals("") || scheme.equals("")) {
				return true;
			}

			// 1. 收集在当前方案中显示出来的按钮
			ArrayList<TextPair> buttons = new ArrayList<TextPair>();
			// System buttons come first, in buttonKeys order, then custom0 to custom(n-1); drawing
			// follows this list, so a later button covers an earlier one where they overlap.
			for (int i = 0; i < buttonKeys.length; i++) {
				String pic = ini.getString(scheme, buttonKeys[i]);
				if (pic == null || pic.equals("")) {
					continue;
				}

				// 2. 获取按钮是否显示和位置信息
				String display = ini.getString(scheme, buttonKeys[i]
						+ "_display");
				if (display == null || display.equals("0")) {
					continue;
				}

				String align = ini.getString(scheme, buttonKeys[i] + "_align");
				new StringBuilder("[loadThemeButtonResources] system pic = ")
						.append(pic).append(" align = ").append(align);

				buttons.add(new TextPair(this, pic, align));
			}

			// 3. 收集在自定义中显示出来的按钮
			String cntStr = ini.getString(scheme, "custom_cnt");
			if (cntStr == null || cntStr.equals("0")) {

			} else {
				// custom_cnt must be a decimal count; a non-numeric value throws and the method
				// returns false.
				for (int i = 0; i < Integer.valueOf(cntStr); i++) {
					String customPic = ini.getString(scheme, "custom" + i);
					if (customPic == null) {
						continue;
					}

					String customDisplay = ini.getString(scheme, "custom" + i
							+ "_display");
					if (customDisplay == null || customDisplay.equals("0")) {
						continue;
					}

					String customAlign = ini.getString(scheme, "custom" + i
							+ "_align");
					new StringBuilder("[loadThemeButtonResources] custom pic = ")
							.append(customPic).append(" align = ").append(
									customAlign);

					buttons.add(new TextPair(this, customPic, customAlign));
				}
			}

			if (buttons.size() == 0) {
				return true;
			}

			// 4. 计算边框
			Rect border = new Rect(0, 0, 0, 0);
			// Starting window size: the width is the zhongwen_marge rect's left plus right margin,
			// the height both rects' vertical margins plus two font heights.
			int[] dimension = { data.pressedBounds.left
					+ data.pressedBounds.right,
					data.bounds.top + data.bounds.bottom + data.pressedBounds.top
							+ data.pressedBounds.bottom + 2 * data.posX };
			// calculateButtonBorder grows border and dimension together; the text margins are then
			// widened by border so the text stays clear of the button bands.
			calculateButtonBorder(buttons, border, dimension);
			new StringBuilder("[loadThemeButtonResources] border left=")
					.append(border.left).append(" right = ").append(border.right)
					.append(" top = ").append(border.top).append(" bottom = ")
					.append(border.bottom);
			new StringBuilder("[loadThemeButtonResources] window width = ")
					.append(dimension[0]).append(" height = ")
					.append(dimension[1]);
			// ////////////////////////////
			// 文本区域的边距加上按钮占用的边框
			// ////////////////////////////
			data.pressedBounds.left += border.left;
			data.pressedBounds.top += border.top;
			data.pressedBounds.right += border.right;
			data.pressedBounds.bottom += border.bottom;
			data.bounds.left += border.left;
			data.bounds.top += border.top;
			data.bounds.right += border.right;
			data.bounds.bottom += border.bottom;

			// 5. 根据调整后的window width调整放大系数
			float zoomRate = calculateZoomRate(
					data,
					defaultTextAreaHeight,
					dimension[1]);
			new StringBuilder("[loadThemeButtonResources] window width adjust to ")
					.append((int) (screenWidth / zoomRate));
			// calculateZoomRate above has just reset posY and sizeW against the grown window
			// height. txt and zxt are target widths, at least the screen width and the screen
			// height divided by the zoom; bg and zbg are the target heights. Example: a 1080 width
			// and zoom 3.245 make txt at least 332.
			int txt = dimension[0];
			int bg = dimension[1];
			int zxt = dimension[0];
			int zbg = dimension[1];

			if (txt < (int) (screenWidth / zoomRate)) {
				txt = (int) (screenWidth / zoomRate);
			}

			if (zxt < (int) (screenHeight / zoomRate)) {
				zxt = (int) (screenHeight / zoomRate);
			}

			// 6. 重新计算九宫格区域
			Rect margins = calculateNinePatchRect(data, 1.0f);
			// Stretch lines are taken at zoom 1 from the bitmap before it is widened, so they
			// index its original pixels.
			if (margins == null) {
				return true;
			}

			// Snapshot taken before stretching; it becomes the landscape version, stretched
			// separately to zxt, which initCustomThemeCandidate crops and saves as
			// candidate_bg_land.png.
			data.pressedBitmap = data.bitmap.copy(Config.ARGB_8888, true);

			if (data.bitmap.getWidth() < txt) {
				// Mode 1 tiles the stretch band while modes 0 and unknown stretch it; width grows
				// before height, each only when the image is smaller than its target.
				switch (data.xPositions[0]) {
				case 0:
					data.bitmap = createNinePatchBitmap(data.bitmap,
							margins.left, margins.right, txt, true);
					break;

				case 1:
					data.bitmap = createTiledBitmap(data.bitmap, margins.left,
							margins.right, txt, true);
					break;

				default:
					data.bitmap = createNinePatchBitmap(data.bitmap,
							margins.left, margins.right, txt, true);
					break;
				}
			}

			if (data.bitmap.getHeight() < bg) {
				switch (data.yPositions[0]) {
				case 0:
					data.bitmap = createNinePatchBitmap(data.bitmap,
							margins.top, margins.bottom, bg, false);
					break;

				case 1:
					data.bitmap = createTiledBitmap(data.bitmap, margins.top,
							margins.bottom, bg, false);
					break;

				default:
					data.bitmap = createNinePatchBitmap(data.bitmap,
							margins.top, margins.bottom, bg, false);
					break;
				}
			}

			// 8. 添加按钮到背景上
			data.bitmap = addButtonsToBitmap(data.bitmap, buttons, border);

			//9. 扩图
			if(data.pressedBitmap.getWidth() < zxt){
				switch (data.xPositions[0]) {
				case 0:
					data.pressedBitmap = createNinePatchBitmap(data.pressedBitmap,
							margins.left, margins.right, zxt, true);
					break;

				case 1:
					data.pressedBitmap = createTiledBitmap(data.pressedBitmap, margins.left,
							margins.right, zxt, true);
					break;

				default:
					data.pressedBitmap = createNinePatchBitmap(data.pressedBitmap,
							margins.left, margins.right, zxt, true);
					break;
				}
			}
			if(data.pressedBitmap.getHeight() < zbg){
				switch (data.yPositions[0]) {
				case 0:
					data.pressedBitmap = createNinePatchBitmap(data.pressedBitmap,
							margins.top, margins.bottom, zbg, false);
					break;

				case 1:
					data.pressedBitmap = createTiledBitmap(data.pressedBitmap, margins.top,
							margins.bottom, zbg, false);
					break;

				default:
					data.pressedBitmap = createNinePatchBitmap(data.pressedBitmap,
							margins.top, margins.bottom, zbg, false);
					break;
				}
			}
			// Buttons are drawn after stretching on both versions, so their cell positions use the
			// final sizes and the button images are not stretched.
			data.pressedBitmap = addButtonsToBitmap(data.pressedBitmap, buttons, border);

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	// 将line1到line2之间的部分拉伸，使图片在指定方向上达到targetSize
	private static Bitmap createNinePatchBitmap(Bitmap source, int line1, int line2, int targetSize, boolean horizon) {
		Bitmap ret = source;
		// Needs a bitmap and 0 <= line1 <= line2, or the source is returned unchanged; the callers
		// here use it only to enlarge, with targetSize above the current size.
		if (source != null && line1 >= 0 && line2 >= 0 && line1 <= line2) {
			new StringBuilder("[createNinePatchBitmap] line1 = ").append(line1)
					.append(" line2 = ").append(line2);
			new StringBuilder("[createNinePatchBitmap] scaledSize = ").append(targetSize).append(" isHorizon = ").append(horizon);

			float zoomRate = 0.0f;
			if (horizon) {
				// The band grows by the factor that brings the whole image to targetSize while
				// both ends keep their size. Example: width 100, line1 20, line2 80, target 160
				// give (160 - 100 + 60) / 60 = 2.
				int width = source.getWidth();

				// 1. 计算放大系数
				zoomRate = (targetSize - width + line2 - line1)
						/ (float) (line2 - line1);

				// 2. 创建拉伸后的图
				ret = Bitmap.createBitmap(targetSize, source.getHeight(),
						Config.ARGB_8888);

				// 4. 生成拉伸过以后的 bitmap

				// 4.1 第一部分
				for (int i = 0; i < line1; i++) {
					for (int j = 0; j < source.getHeight(); j++) {
						int flat_index = i;
						int flat_v = source.getPixel(i, j);
						ret.setPixel(flat_index, j, flat_v);
					}
				}

				// 4.2 中间部分
				for (int i = line1; i < (targetSize - width + line2); i++) {
					// Each target column i in the band reads source column line1 + (i - line1) /
					// factor; in the example, columns 20 to 139 read 20 to 79, each source column
					// used twice.
					for (int j = 0; j < source.getHeight(); j++) {
						int stretch_index = (i - line1);
						int adjust_index = line1
								+ (int) (stretch_index / zoomRate);
						int adjust_v = source.getPixel(adjust_index, j);
						ret.setPixel(i, j, adjust_v);
					}
				}

				// 4.3 第二部分
				for (int i = (targetSize - width + line2); i < targetSize; i++) {
					// The tail is copied one to one against the right edge: in the example, target
					// columns 140 to 159 read source columns 80 to 99.
					for (int j = 0; j < source.getHeight(); j++) {
						int rest_index = i - targetSize + width;
						int rest_v = source.getPixel(rest_index, j);
						ret.setPixel(i, j, rest_v);
					}
				}
			} else {
				// Same computation along the height, with rows in place of columns.
				int height = source.getHeight();

				// 1. 计算放大系数
				zoomRate = (targetSize - height + line2 - line1)
						/ (float) (line2 - line1);

				// 2. 创建拉伸后的图
				ret = Bitmap.createBitmap(source.getWidth(), targetSize,
						Config.ARGB_8888);

				// 4. 生成拉伸过以后的 bitmap

				// 4.1 第一部分
				for (int i = 0; i < source.getWidth(); i++) {
					for (int j = 0; j < line1; j++) {
						int flat_index = j;
						int flat_v = source.getPixel(i, j);
						ret.setPixel(i, flat_index, flat_v);
					}
				}

				// 4.2 中间部分
				for (int i = 0; i < source.getWidth(); i++) {
					for (int j = line1; j < (targetSize - height + line2); j++) {
						int stretch_index = (j - line1);
						int adjust_index = line1
								+ (int) (stretch_index / zoomRate);
						int adjust_v = source.getPixel(i, adjust_index);
						ret.setPixel(i, j, adjust_v);
					}
				}

				// 4.3 第二部分
				for (int i = 0; i < source.getWidth(); i++) {
					for (int j = targetSize - height + line2; j < targetSize; j++) {
						int rest_index = j - targetSize + height;
						int rest_v = source.getPixel(i, rest_index);
						ret.setPixel(i, j, rest_v);
					}
				}
			}
		}

		return ret;
	}

	// 将line1到line2之间的部分平铺，使图片在指定方向上达到targetSize
	public static Bitmap createTiledBitmap(Bitmap source, int line1, int line2,
			int targetSize, boolean horizon) {
		Bitmap ret = source;
		if (source != null) {
			// Requires 0 <= line1 < line2 < targetSize; any other input, or a null source, returns
			// the source unchanged.
			if (line1 < 0 || line2 < 0 || line1 >= line2 || line2 >= targetSize) {
				return ret;
			}

			new StringBuilder("[createTiledBitmap] line1 = ").append(line1)
					.append(" line2 = ").append(line2);
			new StringBuilder("[createTiledBitmap] scaledSize = ").append(
					targetSize).append(" isHorizon = ").append(horizon);

			// 1. 判断纵横切方向
			if (horizon) {
				int width = source.getWidth();
				int height = source.getHeight();

				Bitmap part1 = null;
				Bitmap part2 = null;
				Bitmap part3 = null;

				// A zero line1 leaves no head piece; part2 is the band repeated to fill the gap.
				if (line1 != 0) {
					part1 = Bitmap.createBitmap(source, 0, 0,
							line1, height);
				}

				part2 = Bitmap.createBitmap(source, line1,
						0, line2 - line1, height);
				// The last piece starts at column line1 and is drawn flush with the right edge,
				// over whatever tiles reach into it.
				part3 = Bitmap.createBitmap(source, line1,
						0, width - line1, height);

				// 2. 创建一个新的Bitmap
				ret = Bitmap
						.createBitmap(targetSize, height, Config.ARGB_8888);
				Canvas canvas = new Canvas(ret);

				// 3. 画第一部分
				if (part1 != null) {
					canvas.drawBitmap(part1, 0, 0, null);
				}

				// 4. 画第二部分
				if (part2 != null) {
					// Enough whole tiles to cover the added width plus one band, rounded up.
					// Example: width 100, band 20 to 40, target 300: (300 - 100 + 19) / 20 = 10
					// tiles at x 20 to 200, then the 80-pixel last piece at 220.
					int repeats = (targetSize - width + part2.getWidth() - 1)
							/ part2.getWidth();
					for (int i = 0; i < repeats; i++) {
						int x = line1 + i * part2.getWidth();
						canvas.drawBitmap(part2, x, 0, null);
					}
				}

				// 5. 画第三部分
				if (part3 != null) {
					canvas.drawBitmap(part3, targetSize
							- (width - line1), 0, null);
				}

			} else {
				int width = source.getWidth();
				int height = source.getHeight();

				Bitmap part1 = null;
				Bitmap part2 = null;
				Bitmap part3 = null;

				if (line1 != 0) {
					part1 = Bitmap.createBitmap(source, 0, 0,
							width, line1);
				}

				part2 = Bitmap.createBitmap(source, 0, line1,
						width, line2 - line1);
				part3 = Bitmap.createBitmap(source, 0, line2,
						width, height - line2);

				// 2. 创建一个新的Bitmap
				ret = Bitmap
						.createBitmap(width, targetSize, Config.ARGB_8888);
				Canvas canvas = new Canvas(ret);

				// 3. 画第一部分
				if (part1 != null) {
					canvas.drawBitmap(part1, 0, 0, null);
				}

				// 4. 画第二部分
				if (part2 != null) {
					// Vertically the tiles fill the space between head and tail, rounded up.
					// Example: height 40, band 10 to 30, target 100: (100 - 10 - 10 + 19) / 20 = 4
					// tiles at y 10, 30, 50 and 70, then the 10-pixel tail at 90.
					int repeats = (targetSize - line1 - (height - line2) + part2
							.getHeight() - 1) / part2.getHeight();
					for (int i = 0; i < repeats; i++) {
						int y = line1 + i * part2.getHeight();
						canvas.drawBitmap(part2, 0, y, null);
					}
				}

				// 5. 画第三部分
				if (part3 != null) {
					canvas.drawBitmap(part3, 0, targetSize - part3.getHeight(),
							null);
				}
			}
		}

		return ret;
	}

	/**
	 * Builds the keyboard background, bg.png and bg1.png, and the popup backgrounds from the
	 * skin's keyboard scheme; Scheme_V2 is used when its zhongwen_pic is set, otherwise Scheme_V1.
	 */
	private boolean initCustomThemeKeyboard(IniFile ini) {
		// 0. 参数有效性判断
		if (ini == null) {
			return false;
		}

		CandidateDrawData data = new CandidateDrawData(this, (byte) 0);

		// 1. 判断是否使用V1版本
		String skinText = "Scheme_V2";
		String pic = ini.getString(skinText, "zhongwen_pic");
		String xpos;
		String ypos;
		Integer ignore;

		if (pic != null && !pic.trim().equals("")) {
			xpos = ini.getString(skinText, "zhongwen_layout_horizontal");
			ypos = ini.getString(skinText, "zhongwen_layout_vertical");
			data.text = "Scheme_V2";
			ignore = ini.getInteger(skinText, "ignore");
		} else {
			skinText = "Scheme_V1";
			pic = ini.getString(skinText, "pic");
			xpos = ini.getString(skinText, "layout_horizontal");
			ypos = ini.getString(skinText, "layout_vertical");
			data.text = "Scheme_V1";
			ignore = ini.getInteger(skinText, "ignore");
		}

		// data.visible holds whether ignore equals 1; when set, no image is processed and the
		// method succeeds.
		if (ignore != null) {
			data.visible = ignore.intValue() == 1;
		}

		// 2. 判断是否图片不想被显示出来
		new StringBuilder("[initCustomThemeKeyboard] theme.ignore = ").append(
				data.visible);

		// 3. 加载图片
		boolean initSuccess = false;
		if (!data.visible) {
			if (pic == null) {
				initSuccess = true;
			} else {
				data.label = pic.trim().toLowerCase();

				// Both layout strings need exactly three fields, or initSuccess stays false and
				// the install fails. An image that does not decode is not an error: the step ends
				// successfully further down.
				if (xpos == null || xpos.split(",").length != 3) {
				} else {
					String[] tool = xpos.split(",");
					data.xPositions = new int[3];
					data.xPositions[0] = Integer.parseInt(tool[0]);
					data.xPositions[1] = Integer.parseInt(tool[1]);
					data.xPositions[2] = Integer.parseInt(tool[2]);

					// 4. 解析坐标点
					if (ypos == null || ypos.split(",").length != 3) {
					} else {
						tool = ypos.split(",");
						data.yPositions = new int[3];
						data.yPositions[0] = Integer.parseInt(tool[0]);
						data.yPositions[1] = Integer.parseInt(tool[1]);
						data.yPositions[2] = Integer.parseInt(tool[2]);
						// 5. 解码图片
						data.bitmap = BitmapFactory
								.decodeFile(resourceDir + "/res/" + pic);
						initSuccess = true;
					}
				}
			}
		} else {
			initSuccess = true;
		}

		if (!initSuccess) {
			return false;
		}

		new StringBuilder("[loadKeyboardBG] bg.ignore = ")
				.append(data.visible);

		if (data.visible) {
			return true;
		}

		if (data.bitmap == null) {
			return true;
		}

		// 2. 九宫格背景扩拉
		Rect regionRect = calculateNinePatchRect(data, 1.0f);

		new StringBuilder("[loadKeyboardBG] bgRect = ").append(regionRect.left)
				.append(" ").append(regionRect.top).append(" ").append(
						regionRect.right).append(" ").append(regionRect.bottom);

		new StringBuilder("[loadKeyboardBG] width = ").append(
				data.bitmap.getWidth()).append(" height = ").append(
				data.bitmap.getHeight());

		if (regionRect.left < 0 || regionRect.right < 0 || regionRect.top < 0
				|| regionRect.bottom < 0) {
		} else {
			// An empty stretch region fails the step.
			if (regionRect.right - regionRect.left <= 0
					|| regionRect.bottom - regionRect.top <= 0) {
				return false;
			}
			// The nine-patch rect at zoom 1 serves as a crop, keeping only the stretchable part of
			// the picture before its transparent border is cut; a rect beyond the bitmap makes
			// createBitmap throw, which installSkin turns into a failed install.
			data.bitmap = Bitmap.createBitmap(data.bitmap,
					regionRect.left, regionRect.top, regionRect.right
							- regionRect.left, regionRect.bottom
							- regionRect.top);

			// 3. 截取alpha region
			data.bitmap = cutAlphaRegion(data, null);
		}

		if (data.bitmap == null || data.bitmap.getWidth() <= 0 || data.bitmap.getHeight() <= 0) {
			// 5. 释放图片
			data.recycleBitmaps();
			return true;
		}

		// 4. 获取背景中心点的色值
		int v = data.bitmap.getPixel(
				data.bitmap.getWidth() / 2, data.bitmap.getHeight() / 2);

		// 6. 将弹起图和按下图叠加在一起
		boolean ret = false;
		String inputPath = resourceDir + "/res/";
		String outputPath = inputPath;
		// The center pixel v of the cropped background colors the popup and floating images below.
		String[] bgs = { "float_function_bg", "triangle_up", "triangle_down" };
		String[] fgs = { "slip_button_transparent_layer", "popup_internal" };
		try {
			ImageTinter.fillImages(inputPath, outputPath, bgs, v);
			ImageTinter.tintImages(inputPath, outputPath, fgs, v);
		} catch (Exception ex) {
			ret = false;
			ex.printStackTrace();
			return ret;
		}
		// Each popup image is composed from a background and a foreground file; if either is
		// missing the method returns false.
		Bitmap background = BitmapFactory.decodeFile(inputPath + "popup_bg_rect.png");
		Bitmap cover = BitmapFactory.decodeFile(inputPath + "popup_fg_rect.png");

		if (cover == null || background == null) {
			return ret;
		}

		Bitmap target = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Config.ARGB_8888);
		for (int i = 0; i < target.getWidth(); i++) {
			for (int j = 0; j < target.getHeight(); j++) {
				// 7. 同一个像素位置的bg和fg取出各自的alpha值
				int bg = background.getPixel(i, j);
				int fg = cover.getPixel(i, j);

				// Where both layers are clear, the foreground color is kept with zero alpha; where
				// the background is more opaque, the sampled color takes the background's alpha;
				// elsewhere the foreground pixel wins. Example: alphas 200 and 50 give (200 << 24)
				// combined with the sampled RGB.
				int a1 = Color.alpha(bg);
				int a2 = Color.alpha(fg);

				// 8. 上下都完全透明
				if (a1 <= 0 && a2 <= 0) {
					target.setPixel(i, j, fg & 0x00ffffff);
					continue;
				}

				// 9. 上面有alpha;取上面alpha
				if (a1 > a2) {
					int v1 = (v & 0x00ffffff);
					int v2 = (a1 << 24) | v1;

					target.setPixel(i, j, v2);
					continue;
				}

				// 10. 上下都有alpha,上面值小,取下层值
				target.setPixel(i, j, fg);
			}
		}

		// The result replaces popup_bg_rect.png itself, so a second run composes over this output
		// instead of the packaged image; a slide copy is written alongside.
		if (!saveBitmapPng(target, inputPath + "popup_bg_rect.png")
				|| !saveBitmapPng(target, inputPath + "popup_bg_rect_slide.png")) {
			ret = false;
			return ret;
		}

		if (target != null) {
			target.recycle();
		}

		background = BitmapFactory.decodeFile(inputPath
				+ "popup_bg_triangle.png");
		cover = BitmapFactory.decodeFile(inputPath
				+ "popup_fg_triangle.png");

		if (cover == null || background == null) {
			return ret;
		}

		target = Bitmap.createBitmap(
				cover.getWidth(), cover.getHeight(), Config.ARGB_8888);

		for (int i = 0; i < target.getWidth(); i++) {
			for (int j = 0; j < target.getHeight(); j++) {
				// 11. 同一个像素位置的bg和fg取出各自的alpha值
				int bg = background.getPixel(i, j);
				int fg = cover.getPixel(i, j);

				int a1 = Color.alpha(bg);
				int a2 = Color.alpha(fg);

				// 12. 上下都完全透明
				if (a1 <= 0 && a2 <= 0) {
					target.setPixel(i, j, fg & 0x00ffffff);
					continue;
				}

				// 13. 上面有alpha;取上面alpha
				if (a1 > a2) {
					int v1 = (v & 0x00ffffff);
					int v2 = (a1 << 24) | v1;

					target.setPixel(i, j, v2);
					continue;
				}

				// 14. 上下都有alpha,上面值小,取下层值
				target.setPixel(i, j, fg);
			}
		}

		if (!saveBitmapPng(target, inputPath + "popup_bg_triangle.png")
				|| !saveBitmapPng(target, inputPath + "popup_bg_triangle_slide.png")) {
			ret = false;
			return ret;
		}
		if (target != null) {
			target.recycle();
		}
		ret = true;

		// 10. 缩放
		Bitmap scaled = null;
		// With both axes in mode 0 the cropped image is saved as it is; otherwise it is scaled by
		// the candidate zoom, or by 1 if that would give a zero-sized image. bg.png and bg1.png
		// get the same picture.
		if (data.xPositions[0] == 0 && data.yPositions[0] == 0) {
			if (!saveBitmapPng(data.bitmap, inputPath + "bg.png")
					|| !saveBitmapPng(data.bitmap, inputPath + "bg1.png")) {
				return false;
			}
		} else {
			float resizeRate = scale;

			if ((int) (data.bitmap.getWidth() * resizeRate) <= 0 || (int) (data.bitmap.getHeight() * resizeRate) <= 0) {
				resizeRate = 1.0f;
			}

			Matrix matrix = new Matrix();
			matrix.postScale(resizeRate, resizeRate);

			scaled = Bitmap.createBitmap(data.bitmap, 0, 0, data.bitmap.getWidth(), data.bitmap.getHeight(), matrix, true);

			if (!saveBitmapPng(scaled,inputPath + "bg.png")
					|| !saveBitmapPng(scaled, inputPath + "bg1.png")) {
				return false;
			}

			new StringBuilder("[loadKeyboardBG] after cut and zoom, width = ").append(scaled.getWidth()).append(" height = ").append(scaled.getHeight());
		}

		if (scaled != null) {
			scaled.recycle();
		}

		// 9. 释放图片
		data.recycleBitmaps();
		return true;
	}

	// 获取图片中出现次数最多的颜色(RGB十六进制串)
	private static String getDominantColorHex(Bitmap source) {

	    // Default returned for a null bitmap or one without pixels.
	    String maxColor = "C8E0E8";
	    if (source == null) {
	        return maxColor;
	    }

	    int width = source.getWidth();
	    int height = source.getHeight();

	    SparseIntArray map = new SparseIntArray();
	    for (int i = 0; i < width; i++) {
	        for (int j = 0; j < height; j++) {
	            int pixel = source.getPixel(i, j);
	            // Alpha is dropped, so pixels that differ only in transparency count as one color.
	            int key = pixel & 0x00FFFFFF;
	            // MIN_VALUE marks an absent key; no real count can reach it.
	            if (map.get(key, Integer.MIN_VALUE) == Integer.MIN_VALUE) {
	                map.put(key, 1);
	            } else {
	                map.put(key, map.get(key) + 1);
	            }
	        }
	    }

	    int maxCount = 0;
	    int dominantKey = Integer.MIN_VALUE;
	    int keysSize = map.size();
	    for (int i = 0; i < keysSize; i++) {
	        int key = map.keyAt(i);
	        int count = map.get(key);
	        // Strictly greater keeps the first color to reach the maximum; SparseIntArray keeps
	        // keys in ascending order, so on a tie the numerically smallest RGB value wins.
	        if (count > maxCount) {
	            maxCount = count;
	            dominantKey = key;
	        }
	    }

	    if (dominantKey != Integer.MIN_VALUE) {
	        // Six lower-case hex digits, zero-padded: key 0x00A0B0 prints as "00a0b0".
	        maxColor = String.format("%06x", dominantKey);
	    } else {
	        maxColor = "C8E0E8";
	    }

	    if (maxColor.length() == 8) {
	        maxColor = maxColor.substring(2, 8);
	    }

	    map.clear();
	    new StringBuilder("get color from cand area  size === ").append(map.size()).append(",,, color value ==== ").append(maxColor);

	    return maxColor;
	}

	// 在九宫格中线上自顶向下查找第一个alpha不小于221的像素行，找不到时返回默认偏移
	private int findCandidateTop(Bitmap source, Rect safeZone, float totalHeight, float topOffset) {
	    // Default offset: total bar height minus the default text-area height minus the bottom
	    // margin, each rounded. Example: 180, 0.15625 × 1080 = 168.75 rounding to 169, and margin
	    // 5 give 180 - 169 - 5 = 6.
	    int offset = (int) (totalHeight + 0.5f) - (int) (defaultTextAreaHeight * screenWidth + 0.5f) - (int) (topOffset + 0.5f);
	    if (source == null || safeZone == null) {
	        return offset;
	    }
	    int sourceWidth = source.getWidth();
	    int sourceHeight = source.getHeight();

	    // Scans the middle column of the stretch region from the top; the first row with alpha of
	    // at least 221 becomes the offset, and the scan never passes the default offset or the
	    // image height.
	    int centerX = safeZone.left + (safeZone.right - safeZone.left) / 2;
        if (centerX < 0 || centerX >= sourceWidth) {
            return offset;
        }

	    for (int i = 0; i < offset; i++) {
	        if (i >= sourceHeight) {
        	    break;
	        }

            // An unsigned shift by 24 leaves only the alpha byte, 0 to 255.
            int alpha = source.getPixel(centerX, i) >>> 24;
	        if (alpha >= 221) {
        	    offset = i;
        	    break;
        	}
	    }

	    return offset;
	}

	/**
	 * Turns the skin's candidate panel image into candidate_bg.png and its landscape, two-line,
	 * opaque, composing and cloud variants, writing nine-patch rects into images.ini and sizes,
	 * margins and colors into cands.ini. It also sets scale for initCustomThemeKeyboard.
	 */
	private boolean initCustomThemeCandidate(IniFile ini) {
		// 0. 参数有效性判断
		if (ini == null) {
			return false;
		}

		CandidateDrawData candidate = new CandidateDrawData(this, (byte) 0);

		// 1. 获取字体大小
		String fontSize = ini.getString("Display", "font_size");
		// posX carries the font size, 16 when unset; calculateZoomRate and the crops below treat
		// it as the height of one text row.
		candidate.posX = fontSize == null ? 16 : Integer.parseInt(fontSize);
		ini.getString("Display", "font_ch");
		candidate.posX += 0;
		new StringBuilder("[initCustomThemeCandidate] fontSize = ").append(
				candidate.posX);

		// 2. 获取相应的背景panel图片
		String panel = "Scheme_H1";
		String pic = ini.getString(panel, "pic");
		String xpos;
		String ypos;
		Integer ignore = null;

		String pinyinMargin;
		String zhongwenMargin;

		// Scheme_H1 is used when its pic is set, otherwise Scheme_H2's pinyin image; both read
		// pinyin_marge and zhongwen_marge.
		if (pic != null && !pic.trim().equals("")) {
			candidate.text = "Scheme_H1";
			xpos = ini.getString(panel, "layout_horizontal");
			ypos = ini.getString(panel, "layout_vertical");

			pinyinMargin = ini.getString(panel, "pinyin_marge");
			zhongwenMargin = ini.getString(panel, "zhongwen_marge");
		} else {
			panel = "Scheme_H2";
			pic = ini.getString(panel, "pinyin_pic");
			candidate.text = "Scheme_H2";
			xpos = ini.getString(panel, "pinyin_layout_horizontal");
			ypos = ini.getString(panel, "pinyin_layout_vertical");

			pinyinMargin = ini.getString(panel, "pinyin_marge");
			zhongwenMargin = ini.getString(panel, "zhongwen_marge");
		}

		ignore = ini.getInteger(panel, "ignore");
		if (ignore != null) {
			candidate.visible = ignore.intValue() == 1 ? true : false;
		}

		// 3. 判断是否图片不想被显示出来
		new StringBuilder("[initCustomThemeCandidate] theme.ignore = ").append(
				candidate.visible);

		// 3. 加载图片
		boolean initSuccess = false;
		// candidate.visible holds ignore == 1; in that case nothing is generated and the step
		// succeeds.
		if (candidate.visible) {
			initSuccess = true;
		} else if (pic != null) {
			// 4. 设置label信息
			candidate.label = pic.trim().toLowerCase();

			// 5. 解析posX信息
			if (xpos == null || xpos.split(",").length != 3) {
			} else {
				String[] pos = xpos.split(",");
				candidate.xPositions = new int[3];
				candidate.xPositions[0] = Integer.parseInt(pos[0]);
				candidate.xPositions[1] = Integer.parseInt(pos[1]);
				candidate.xPositions[2] = Integer.parseInt(pos[2]);

				// 6. 解析posY信息
				if (ypos == null || ypos.split(",").length != 3) {
				} else {
					pos = ypos.split(",");
					candidate.yPositions = new int[3];
					candidate.yPositions[0] = Integer.parseInt(pos[0]);
					candidate.yPositions[1] = Integer.parseInt(pos[1]);
					candidate.yPositions[2] = Integer.parseInt(pos[2]);

					// 7. 获取拼音区和中文区的边距
					if (pinyinMargin == null || pinyinMargin.split(",").length != 4) {
					} else {
						// Margins are written as top, bottom, left, right and reordered into
						// Rect(left, top, right, bottom). Example: "5,3,10,12" gives left 10, top
						// 5, right 12 and bottom 3.
						pos = pinyinMargin.split(",");
						candidate.bounds = new Rect(Integer.parseInt(pos[2]),
								Integer.parseInt(pos[0]), Integer
										.parseInt(pos[3]), Integer
										.parseInt(pos[1]));
					}

					if (zhongwenMargin == null || zhongwenMargin.split(",").length != 4) {
					} else {
						pos = zhongwenMargin.split(",");
						candidate.pressedBounds = new Rect(Integer.parseInt(pos[2]), Integer
								.parseInt(pos[0]), Integer.parseInt(pos[3]),
								Integer.parseInt(pos[1]));
					}

					new StringBuilder(
							"[initCustomThemeCandidate] pinyin_margin = ")
							.append(candidate.bounds.left).append(" ").append(
									candidate.bounds.top).append(" ").append(
									candidate.bounds.right).append(" ").append(
									candidate.bounds.bottom);

					new StringBuilder(
							"[initCustomThemeCandidate] zhongwen_margin = ")
							.append(candidate.pressedBounds.left).append(" ")
							.append(candidate.pressedBounds.top).append(" ")
							.append(candidate.pressedBounds.right).append(" ")
							.append(candidate.pressedBounds.bottom);

					// 8. 解码图片
					Bitmap bitmap = BitmapFactory.decodeFile(resourceDir
							+ "/res/" + candidate.label);

					// 8.1 在转大小写的情况下也获取背景
					if (bitmap == null) {
						// Retries with the extension upper-cased, because the label was
						// lower-cased above: "bg.png" becomes "bg.PNG". A name without a dot is
						// upper-cased whole.
						int index = candidate.label.indexOf('.');
						candidate.label = candidate.label.substring(0,
								index + 1)
								+ candidate.label.substring(index + 1)
										.toUpperCase();

						bitmap = BitmapFactory
								.decodeFile(resourceDir + "/res/" + candidate.label);
					}

					// 9. 获取透明色识别字段
					if (bitmap == null){
					} else {
						String transparent = ini.getString(candidate.text,
								"transparent_color_enable");
						if (transparent != null && transparent.equals("1")) {
							String transparentColor = ini
									.getString(candidate.text,
											"transparent_color");
							if (transparentColor != null) {
								// With a transparent color set, every pixel is first made opaque,
								// and then pixels equal to that color become fully transparent.
								candidate.bitmap = Bitmap.createBitmap(
										bitmap.getWidth(),
										bitmap.getHeight(),
										Config.ARGB_8888);

								int candidateWidth = candidate.bitmap.getWidth();
								int candidateHeight = candidate.bitmap
										.getHeight();
								for (int x1 = 0; x1 < candidateWidth; x1++) {
									for (int y1 = 0; y1 < candidateHeight; y1++) {
										int pix = bitmap.getPixel(x1, y1);
										int pix1 = (0xff << 24)
												| (pix & 0x00ffffff);
										candidate.bitmap.setPixel(x1, y1, pix1);
									}
								}

								// The color text is zero-padded to six digits and its first and
								// last byte pairs are swapped: "0x102030" becomes 302010 and
								// matches pixel 0xFF302010, and "0xFF" becomes FF0000.
								transparentColor = transparentColor
										.substring(transparentColor
												.indexOf("0x") + 2);

								if (transparentColor.length() < 6) {
									String wholeColor = "000000";
									transparentColor = wholeColor.substring(
											transparentColor.length())
											+ transparentColor;
								}

								transparentColor = transparentColor.substring(4)
										+ transparentColor
												.substring(2, 4)
										+ transparentColor.substring(0, 2);

								int srcColor = Integer.parseInt(
										transparentColor, 16);
								int distColor = 0x0;

								// (a << 24)|(r << 16)|(g << 8)|b;
								srcColor = (0xff << 24) | srcColor;

								for (int x1 = 0; x1 < candidateWidth; x1++) {
									for (int y1 = 0; y1 < candidateHeight; y1++) {
										int currentColor = candidate.bitmap
												.getPixel(x1, y1);
										if (currentColor == srcColor) {
											candidate.bitmap.setPixel(x1, y1, distColor);
										}
									}
								}
							} else {
								// A mutable ARGB copy, needed for the in-place drawing that
								// follows.
								candidate.bitmap = bitmap.copy(Config.ARGB_8888, true);
							}
						} else {
							candidate.bitmap = bitmap.copy(Config.ARGB_8888, true);
						}

						new StringBuilder("[initCustomThemeCandidate] theme.name = ").append(candidate.label);
						initSuccess = true;
					}
				}
			}
		}

		if (!initSuccess) {
			return false;
		}

		// 5. 判断是否图片不想被显示出来
		new StringBuilder("[loadCandidateBG] candidate.ignore = ").append(
				candidate.visible);

		if (candidate.visible) {
			return true;
		}

		// A panel that could not be decoded fails the install. Buttons are then drawn and the
		// margins widened before the transparent border is cut, so the crop takes the button bands
		// into account.
		if (candidate.bitmap == null) {
			return false;
		}

		// 6. 加载按钮并绘制到背景上
		if (!loadThemeButtonResources(ini, candidate.text, candidate)) {
			return false;
		}

		// 7. 截取透明区域，横屏图按相同边距裁剪
		candidate.bitmap = cutAlphaRegion(candidate, new Rect(0, 0, 0, 0));
		if (candidate.pressedBitmap != null) {
			// When buttons produced a landscape copy, it is cut by the same left, top, right and
			// bottom widths removed from the portrait image.
			candidate.pressedBitmap = Bitmap.createBitmap(
					candidate.pressedBitmap, candidate.alphaIndex,    // left
					candidate.pageIndex, // top
					candidate.pressedBitmap.getWidth() - candidate.alphaIndex - candidate.lastIndex,      // width
					candidate.pressedBitmap.getHeight() - candidate.pageIndex - candidate.offsetX);   // height
		}

		new StringBuilder("[loadCandidateBG] cutAlphaRegion success resolution = ")
				.append(candidate.bitmap.getWidth()).append("*")
				.append(candidate.bitmap.getHeight());

		// 8. 计算放大系数
		this.scale = calculateZoomRate(candidate,
				defaultTextAreaHeight,
				candidate.bitmap.getHeight());
		// scale has just been computed against the cropped image's height and stays in the field
		// for the keyboard step.
		new StringBuilder("[loadCandidateBG] zoomRate = ").append(scale).append(
				"  all heighttt == ").append(defaultTextAreaHeight);

		// 9. 根据上下四点画界
		Rect regionRect = calculateNinePatchRect(candidate, scale);
		if (regionRect == null) {
			return false;
		}

		// 10. 取文本区域中出现最多的颜色作为背景色
		String bg;
		int bitmapWidth = candidate.bitmap.getWidth();
		int bitmapHeight = candidate.bitmap.getHeight();
		// Sampling window in unscaled pixels: the columns of the stretch region and one
		// font-height row from the text top line. An empty or out-of-range window falls back to a
		// fixed default string.
		int regionLeft = (int) (regionRect.left / scale);
		int regionRight = (int) (regionRect.right / scale);
		int regionTop = candidate.posY;
		int regionBottom = candidate.posY + candidate.posX;

		regionRight = regionRight > bitmapWidth ? bitmapWidth : regionRight;
		regionBottom = regionBottom > bitmapHeight ? bitmapHeight : regionBottom;

		if (!(regionLeft >= regionRight || regionTop >= regionBottom || regionTop < 0)) {
			regionRight = (regionRight == regionLeft) ? regionRight + 1: regionRight;
			regionBottom = (regionBottom == regionTop) ? regionBottom + 1: regionBottom;
			Bitmap bm2 = Bitmap.createBitmap(candidate.bitmap, regionLeft, regionTop, regionRight - regionLeft, regionBottom - regionTop);
			bg = getDominantColorHex(bm2);
		} else {
			bg = "C8E0E8";
		}


		// 10. 获取下边距
		int textAreaMarginBottom = candidate.bitmap.getHeight() - candidate.sizeW;
		// sizeW and posY are the text bottom and top lines set by calculateZoomRate; the space
		// below the text and the text height are derived from them.
		new StringBuilder("[loadCandidateBG] textAreaMarginBottom = ").append(
				textAreaMarginBottom).append(", candidate.bm.height === ").append(
				candidate.bitmap.getHeight());

		// 11. 获取文本区域高度
		int textAreaHeight = candidate.sizeW - candidate.posY;
		// A zero or negative text height fails the step.
		if (textAreaHeight <= 0) {
			return false;
		}

		new StringBuilder("[loadCandidateBG] DEFAULT_TEXT_AREA_HEIGHT = ")
				.append(defaultTextAreaHeight);
		new StringBuilder("[loadCandidateBG] DEFAULT_CANDIDATE_AREA_HEIGHT = ")
				.append(defaultCandidateAreaHeight);
		new StringBuilder("[loadCandidateBG] candidate.pinyinHeight = ").append(
				candidate.sizeH);
		new StringBuilder("[loadCandidateBG] candidate.zhongwenHeight = ")
				.append(candidate.padding);
		new StringBuilder("[loadCandidateBG] candidate bg margin GAP = ")
				.append(0.0f * scale / screenWidth);
		new StringBuilder("[loadCandidateBG] candidate bg margin GAP default = ")
				.append(defaultTextAreaHeight / 2.0f
						- defaultCandidateAreaHeight);

		// 12. 创建一个新的Bitmap
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		Bitmap bm_land = candidate.bitmap;

		// 13. 截取横屏候选背景
		new StringBuilder("[loadCandidateBG] before create candidate_bg_land.png, height = ")
				.append(bm_land.getHeight());
		// The landscape bar keeps only the text band, textAreaHeight rows from posY, taken from
		// the landscape copy when one exists.
		if (candidate.pressedBitmap == null) {
			bm_land = Bitmap.createBitmap(candidate.bitmap,
					0, //x
					(int) (candidate.posY - 0.0f),   // y
					candidate.bitmap.getWidth(),   // width
					textAreaHeight);  // height
		} else {
			bm_land = Bitmap.createBitmap(candidate.pressedBitmap,
					0,      // x
					(int) (candidate.posY - 0.0f),   // y
					candidate.pressedBitmap.getWidth(),   // width
					textAreaHeight);  // height
			new StringBuilder("[loadCandidateBG] bm_land != null, getHeight = ").append(candidate.pressedBitmap.getHeight());
		}

		new StringBuilder(
				"[loadCandidateBG] candidate.textTopLine = ").append(
				candidate.posY).append(",,,,,,,,, textAreaHeight = ").append(textAreaHeight);
		// 横屏宽度不足时平铺到横屏宽度
		if (candidate.xPositions[0] == 1 && bm_land.getWidth() * scale < screenHeight) {
		    // In tiling mode a band too narrow for the landscape width is tiled to screenHeight in
		    // unscaled pixels before scaling.
		    bm_land = createTiledBitmap(bm_land, (int)(regionRect.left / scale), (int)(regionRect.right / scale), (int)(screenHeight / scale), true);
		}
		// Scaling by scale turns unscaled image pixels into screen pixels.
		bm_land = Bitmap.createBitmap(bm_land,
				0, 0,
				bm_land.getWidth(),
				bm_land.getHeight(),
				matrix,
				true);

		// 14. 写入到文件资源中
		if (!saveBitmapPng(bm_land, resourceDir + "/res/"
				+ "candidate_bg_land.png")) {
			return false;
		}

		// 15. 保存相应的九宫格数值到images.ini
		String margins = String.valueOf(regionRect.left) + ","
		+ String.valueOf(regionRect.right) + "," + "0" + ","
		+ String.valueOf(bm_land.getHeight());
		// images.ini gets left,right,0,height: horizontal stretch lines from regionRect, already
		// in scaled pixels, and the full height.
		if (!updateIniEntry(resourceDir + "/layout/images.ini",
				"candidate_bg_land.png", margins)) {
			return false;
		}

		// 13. 复制竖屏候选背景
		Bitmap bm = Bitmap.createBitmap(candidate.bitmap);

		// 14. 拉伸
		Bitmap newCandsBg = null;
		Bitmap newBm = null;
		String ninePatchRect = null;
		// 宽度不足屏幕宽时平铺到屏幕宽度
		if (candidate.xPositions[0] == 1 && candidate.bitmap.getWidth() * scale < screenWidth) {
		    // In tiling mode an image narrower than the screen is tiled first, and the whole
		    // result is stretchable, so its rect spans 0 to the full width. Example: width 94 at
		    // scale 3.245 is 305 pixels, below 1080, so it is tiled to 332 columns.
		    newCandsBg = createTiledBitmap(bm, (int)(regionRect.left / scale), (int)(regionRect.right / scale), (int)(screenWidth / scale), true);
		    new StringBuilder("[loadCandidateBg] newCandsBg's  heighttttttttttt === ").append(newCandsBg.getHeight());
		    newBm = Bitmap.createBitmap(newCandsBg, 0, 0, newCandsBg.getWidth(), newCandsBg.getHeight(), matrix, true);
		    ninePatchRect = "0" + "," + String.valueOf(newBm.getWidth()) + "," + "0" + "," + String.valueOf(newBm.getHeight());
		    new StringBuilder("[loadCandidateBg] 1111 newBm's  heighttttttttttt === ").append(newBm.getHeight()).append(",,,, ninePatchRect === ").append(ninePatchRect);
		} else {
		    newBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		    ninePatchRect = String.valueOf(regionRect.left) + "," + String.valueOf(regionRect.right) + "," + "0" + "," + String.valueOf(newBm.getHeight());
		    new StringBuilder("[loadCandidateBg] 2222 newBm's  heighttttttttttt === ").append(newBm.getHeight()).append(",,,, ninePatchRect === ").append(ninePatchRect);
		}
		new StringBuilder("loadCandidateBg ... finally candidate_bg.png,,,, w === ").append(newBm.getWidth()).append(",,, h === ").append(newBm.getHeight());

		// 15. 写入到文件资源中
		if (!saveBitmapPng(newBm, resourceDir + "/res/" + "candidate_bg.png")) {
			return false;
		}

		// 16. 保存相应的九宫格数值到images.ini
		if (!updateIniEntry(resourceDir + "/layout/images.ini",
				"candidate_bg.png", ninePatchRect)) {
			return false;
		}

		boolean ret1 = true;
		boolean ret2 = true;

		// 1.composing bg
		if (newBm == null || regionRect == null) {
			ret1 = false;
		} else {
			int regionLeft1 = regionRect.left;
		    int regionRight1 = regionRect.right;
		    int regionWidth1 = newBm.getWidth();
			int regionHeight1 = newBm.getHeight();

			// Composing background: the pinyin row cut from the scaled portrait bar, from its left
			// margin or the stretch start, whichever lies further in, to the matching point on the
			// right, one font height tall. Each value is then clamped into the bitmap, with width
			// and height at least 1.
			int x10 = Math.max((int) (candidate.bounds.left * scale), regionLeft1); // left
			int y10 = (int) (candidate.bounds.top * scale);                // top
			int width1 = regionWidth1 - Math.max((int)(candidate.bounds.left * scale), regionLeft1) - Math.max((int)(candidate.bounds.right * scale), regionWidth1 - regionRight1);       // width
			int height1 = (int) (candidate.posX * scale);                  // height

			width1 = width1 > 0 ? width1 : 1;
			height1 = height1 > 0 ? height1 : 1;

			x10 = x10 >= 0 && x10 < regionWidth1 ? x10 : 0;
		    width1 = x10 + width1 > regionWidth1 ? (regionWidth1 - x10) : width1;
			y10 = y10 >= 0 && y10 < regionHeight1 ? y10 : 0;
			height1 = y10 + height1 > regionHeight1 ? (regionHeight1 - y10) : height1;

			Bitmap composing = Bitmap.createBitmap(newBm, x10, y10, width1, height1);

			ret1 = saveBitmapPng(composing, resourceDir + "/res/" + "composing_bg.png");
		}

		if (!ret1) {
			return false;
		}

		// 2.cloud bg
		if (newBm == null || regionRect == null) {
			ret2 = false;
		} else {
			int regionLeft2 = regionRect.left;
			int regionRight2 = regionRect.right;
			int regionWidth2 = newBm.getWidth();
			int regionHeight2 = newBm.getHeight();

			int x20 = Math.max((int) (candidate.pressedBounds.left * scale), regionLeft2); // left
			// The cloud background uses the zhongwen row, whose top is the top margin, the first
			// row gap, one font height and the second gap, all scaled.
			int y20 = (int) ((candidate.bounds.top + candidate.bounds.bottom + candidate.posX + candidate.pressedBounds.top) * scale);                // top
			int width2 = regionWidth2 - Math.max((int)(candidate.pressedBounds.left * scale), regionLeft2) - Math.max((int)(candidate.pressedBounds.right * scale), regionWidth2 - regionRight2);       // width
			int height2 = (int) (candidate.posX * scale);                  // height

			width2 = width2 > 0 ? width2 : 1;
			height2 = height2 > 0 ? height2 : 1;

			x20 = x20 >= 0 && x20 < regionWidth2 ? x20 : 0;
			width2 = x20 + width2 > regionWidth2 ? (regionWidth2 - x20) : width2;
			y20 = y20 >= 0 && y20 < regionHeight2 ? y20 : 0;
		    height2 = y20 + height2 > regionHeight2 ? (regionHeight2 - y20) : height2;

			Bitmap cloud = Bitmap.createBitmap(newBm, x20, y20, width2, height2);

			ret2 = saveBitmapPng(cloud, resourceDir + "/res/" + "cloud_bg.png");
		}

		if (!ret2) {
			return false;
		}

		// 3.调整popup offset
		int top = findCandidateTop(newBm, regionRect, candidate.bitmap.getHeight() * scale, (textAreaMarginBottom + 0.0f) * scale);
		// Must run before the gray blend below, which makes every pixel of newBm opaque and would
		// end the alpha scan at row 0; both candidate view sections get the same offset.
		if (!updateIniValue(resourceDir + "/layout/cands.ini",
				"CandidateView", "POPUP_OFFSET_VERTICAL", String.valueOf(top))) {
			return false;
		}

		if (!updateIniValue(resourceDir + "/layout/cands.ini",
				"CandidateViewWeixin", "POPUP_OFFSET_VERTICAL", String.valueOf(top))) {
			return false;
		}

		// 4. 与灰色底混合生成不透明的候选背景
		int gray = 0x575757;
		// Blends newBm in place over an opaque gray to produce the opaque bar image: alpha 0 gives
		// the gray, alpha 255 keeps the pixel, alpha 128 gives a near-even mix.
		for (int x = 0; x < newBm.getWidth(); x++) {
		    for (int y = 0; y < newBm.getHeight(); y++) {
		        int pix = newBm.getPixel(x, y);
		    	int leftM = Color.alpha(pix);
		    	int r1 = (int) (((((pix >>> 16) & 0xff) * leftM + ((255 - leftM) * ((gray >>> 16) & 0xff))) / 255.0f));
		        int g1 = (int) (((((pix >>> 8) & 0xff) * leftM + ((255 - leftM) * ((gray >>> 8) & 0xff))) / 255.0f));
		        int b1 = (int) ((((pix & 0xff) * leftM + ((255 - leftM) * (gray  & 0xff))) / 255.0f));
		        int pix1 = 0xff000000 | (r1 << 16) | (g1 << 8) | b1;
		        newBm.setPixel(x, y, pix1);
		    }
		}
		if (!saveBitmapPng(newBm, resourceDir + "/res/" + "candidate_bg_weixin.png")) {
			return false;
		}

		if (!updateIniEntry(resourceDir + "/layout/images.ini",
				"candidate_bg_weixin.png", ninePatchRect)) {
			return false;
		}

		// 17 双行候选的背景和九宫格坐标
		Matrix matrix2lines = new Matrix();
		// The two-line bar uses twice the zoom; tiling and the rect follow the same rules as the
		// single-line bar.
		matrix2lines.postScale(scale * 2.0f, scale * 2.0f);
		Bitmap bm2Lines = Bitmap.createBitmap(candidate.bitmap);

		// 拉伸
		Bitmap newCandsBg2Lines = null;
		Bitmap newBm2Lines = null;
		String ninePatchRect2Lines = null;
		// 宽度不足屏幕宽时平铺到屏幕宽度
		if (candidate.xPositions[0] == 1 && candidate.bitmap.getWidth() * scale * 2.0f < screenWidth) {
		    newCandsBg2Lines = createTiledBitmap(bm2Lines, (int)(regionRect.left / (scale * 2.0f)), (int)(regionRect.right / (scale * 2.0f)), (int)(screenWidth / (scale * 2.0f)), true);
		    new StringBuilder("[loadCandidateBg] [1] newCandsBg2Lines's  height = ").append(newCandsBg2Lines.getHeight());
		    newBm2Lines = Bitmap.createBitmap(newCandsBg2Lines, 0, 0, newCandsBg2Lines.getWidth(), newCandsBg2Lines.getHeight(), matrix2lines, true);
		    ninePatchRect2Lines = "0" + "," + String.valueOf(newBm2Lines.getWidth()) + "," + "0" + "," + String.valueOf(newBm2Lines.getHeight());
		    new StringBuilder("[loadCandidateBg] [2] newBm2Lines's  height = ").append(newBm2Lines.getHeight()).append(" , ninePatchRect = ").append(ninePatchRect2Lines);
		} else {
		    newBm2Lines = Bitmap.createBitmap(bm2Lines, 0, 0, bm2Lines.getWidth(), bm2Lines.getHeight(), matrix2lines, true);
		    ninePatchRect2Lines = String.valueOf(regionRect.left) + "," + String.valueOf(regionRect.right) + "," + "0" + "," + String.valueOf(newBm2Lines.getHeight());
		    new StringBuilder("[loadCandidateBg] newBm's  height = ").append(newBm2Lines.getHeight()).append(", ninePatchRect = ").append(ninePatchRect2Lines);
		}

		// 15. 写入到文件资源中
		if (!saveBitmapPng(newBm2Lines, resourceDir + "/res/" + "candidate_bg_2lines.png")) {
			return false;
		}

		if (!updateIniEntry(resourceDir + "/layout/images.ini",
			"candidate_bg_2lines.png", ninePatchRect2Lines)) {
			return false;
		}

		// 设置ComposingView背景色
		if (!updateIniValue(resourceDir + "/layout/cands.ini", "ComposingView","BG_COLOR", "0xe6" + bg)) {
			return false;
		}

		// 设置CloudView背景色
		if (!updateIniValue(resourceDir + "/layout/cands.ini", "CloudView",
				"BG_COLOR", "0xb4" + bg)) {
			return false;
		}

		// 写入相应的cand up
		String[] btns = { "bg_composing_bottom", "bg_cloud_bottom" };
		try {
			// bg is plain hex and is parsed base 16; the same text was written above after a
			// two-digit prefix, "a0b0c0" giving 0xe6a0b0c0 and 0xb4a0b0c0. A bad string or a
			// missing image stops the install.
			int color = Integer.parseInt(bg, 16);
			ImageTinter.tintImages(resourceDir + "/res/", resourceDir + "/res/", btns, color);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		// Heights are fractions of screen width: a 57-pixel bar at scale 3.245 on a 1080-pixel
		// screen gives about 0.171; the two-line view gets twice that.
		float h = candidate.bitmap.getHeight() * scale / screenWidth;
		if (!updateIniValue(resourceDir + "/layout/cands.ini", "CandidateView", "H", String.valueOf(h))) {
			return false;
		}

		h = candidate.bitmap.getHeight() * scale * 2.0f / screenWidth;
		if (!updateIniValue(resourceDir + "/layout/cands.ini", "CandidateViewDoubleLines", "H", String.valueOf(h))) {
			return false;
		}

		h = candidate.bitmap.getHeight() * scale / screenWidth;
		if (!updateIniValue(resourceDir + "/layout/cands.ini", "CandidateViewWeixin", "H", String.valueOf(h))) {
			return false;
		}
		new StringBuilder("[loadCandidateBG] candidateview H = ").append(String.valueOf(h));

		// MARGINS are left, 0, right and bottom in the same unit, from the zhongwen_marge side
		// margins and the space below the text. Example: left 10 at scale 3.245 on 1080 pixels
		// gives about 0.030. The two-line version doubles each value and the landscape one uses 0
		// for the bottom.
		String margin = String.valueOf(1.0f * candidate.pressedBounds.left * scale / screenWidth) + "," + 0 + ","
				+ String.valueOf(1.0f * candidate.pressedBounds.right  * scale / screenWidth) + ","
				+ String.valueOf(1.0f * (textAreaMarginBottom + 0.0f) * scale / screenWidth);

		if (!updateIniValue(resourceDir + "/layout/cands.ini",
				"CandidateView", "MARGINS", margin)) {
			return false;
		}

		if (!updateIniValue(resourceDir + "/layout/cands.ini",
				"CandidateViewWeixin", "MARGINS", margin)) {
			return false;
		}

		String margin1 = String.valueOf(1.0f * candidate.pressedBounds.left  * scale * 2.0f / screenWidth) + "," + 0 + ","
				+ String.valueOf(1.0f * candidate.pressedBounds.right * scale * 2.0f  / screenWidth) + ","
				+ String.valueOf(1.0f * (textAreaMarginBottom + 0.0f) * scale * 2.0f / screenWidth);

		if (!updateIniValue(resourceDir + "/layout/cands.ini",
				"CandidateViewDoubleLines", "MARGINS", margin1)) {
			return false;
		}

		String margin2 = String.valueOf(1.0f * candidate.pressedBounds.left * scale / screenWidth)
    				+ "," + 0 + ","
    				+ String.valueOf(1.0f * candidate.pressedBounds.right * scale / screenWidth) + "," + 0;

		if (!updateIniValue(resourceDir + "/layout/cands.ini",
				"CandidateViewLand", "MARGINS", margin2)) {
			return false;
		}

		// 10. 释放
		candidate.recycleBitmaps();

		return true;
	}
	/**
	 * 加载字体颜色，并设置相应主题的图片
	 */
	private boolean loadColorConfig(IniFile ini) {
		StopWatch stopwatch = null ;

		// Timing runs only when the debug flag is the string "true".
		if ("true".equals(StopWatch.debugFlag)) {
			stopwatch = new StopWatch("installSkinTheme") ;
			stopwatch.start() ;
		}

		String zhongwen_s = ini.getString("Display", "zhongwen_color");
		String first = ini.getString("Display", "zhongwen_first_color");
		String pinyin = ini.getString("Display", "pinyin_color");

		// All three Display colors are required; without any of them no file is changed.
		if (zhongwen_s == null || first == null || pinyin == null) {
			return false;
		}

		// 1. 拼对象
		new StringBuilder("========> zhongwen = ").append(zhongwen_s)
				.append(" >>>>>>>= first = ").append(first).append(
						"  >>>>>>>> ").append(pinyin);

		colorConfig = new CandidateTexts(this, (byte) 0);
		String shadowColor = ini.getString("Display", "kb_shadow_color");
		if (shadowColor != null) {
			// Shadow color: the digits after "0x", zero-padded to six and byte-swapped like the
			// text colors, stored for replaceIniColors.
			int i = shadowColor.indexOf("0x");
			String wholeColor = "000000";
			shadowColor = shadowColor.substring(i + 2);
			if (shadowColor.length() < 6) {
				shadowColor = wholeColor.substring(shadowColor.length())
						+ shadowColor;
			}
			colorConfig.extra = shadowColor.substring(4)
					+ shadowColor.substring(2, 4)
					+ shadowColor.substring(0, 2);
		}
		// 2. 提取颜色部分(zhongwen_s去掉了开头的0x，ABGR模式)
		int index = zhongwen_s.indexOf("0x");
		zhongwen_s = zhongwen_s.substring(index + 2);
		index = first.indexOf("0x");
		first = first.substring(index + 2);
		index = pinyin.indexOf("0x");
		pinyin = pinyin.substring(index + 2);

		String wholeColor = "000000";

		if (zhongwen_s.length() < 6) {
			zhongwen_s = wholeColor.substring(zhongwen_s.length()) + zhongwen_s;
		}

		if (first.length() < 6) {
			first = wholeColor.substring(first.length()) + first;
		}

		if (pinyin.length() < 6) {
			pinyin = wholeColor.substring(pinyin.length()) + pinyin;
		}

		new StringBuilder("========> zhongwen = ").append(zhongwen_s)
				.append(" >>>>>>>= first = ").append(first).append(
						"  >>>>>>>> ").append(pinyin);

		// Swaps the first and last byte pairs: "0xABC" pads to 000ABC and then becomes BC0A00.
		zhongwen_s = zhongwen_s.substring(4) + zhongwen_s.substring(2, 4)
				+ zhongwen_s.substring(0, 2);
		first = first.substring(4) + first.substring(2, 4)
				+ first.substring(0, 2);
		pinyin = pinyin.substring(4) + pinyin.substring(2, 4)
				+ pinyin.substring(0, 2);
		colorConfig.word = pinyin;
		colorConfig.pinyin = zhongwen_s;
		colorConfig.hint = first;

		// Parallel lists for replaceIniColors: each findList value on a TEXT_COLOR line of
		// template.ini is replaced by the entry at the same index in repList, and template.ini is
		// rewritten in place.
		ArrayList<String> findList = new ArrayList<String>();
		ArrayList<String> repList = new ArrayList<String>();

		findList.add("EB4C2E");
		findList.add("FFFFFF");
		findList.add("536070");
		findList.add("4D6C93");
		findList.add("929EAB");
		findList.add("93A6BD");
		findList.add("4D6C94");
		findList.add("4a9bd7");
		findList.add("536070");
		findList.add("4997F5");

		repList.add(first);
		repList.add(zhongwen_s);
		repList.add(zhongwen_s);
		repList.add(zhongwen_s);
		repList.add(zhongwen_s);
		repList.add(pinyin);
		repList.add(pinyin);
		repList.add(zhongwen_s);
		repList.add(first);
		repList.add(zhongwen_s);

		// 3. 生成新的配置文件
		if (!replaceIniColors(resourceDir + "/layout/template.ini",
				"TEXT_COLOR", findList, repList)) {
			return false;
		}

		// 7. 写入相应的功能背景按钮
		int color_v = 0;
		try {
			// The swapped strings are parsed as hex for tinting; a malformed color throws and the
			// step fails. CandidateIcons are cleared before regenerating so they are rebuilt from
			// the newly tinted images.
			color_v = Integer.parseInt(zhongwen_s, 16);
			ImageTinter.tintKeyIcons(resourceDir + "/res/", color_v);

			color_v = Integer.parseInt(first, 16);
			ImageTinter.tintImages(resourceDir + "/res/", resourceDir + "/res/", ImageTinter.HIGHLIGHT_ICONS, color_v);

			color_v = Integer.parseInt(zhongwen_s, 16);
			ImageTinter.fillImages(resourceDir + "/res/", resourceDir + "/res/", new String[]{"slip_button_image_square"}, color_v);
			// 8. 生成candidate icon
			CandidateIcons.clear();
			CandidateIcons.generate(resourceDir + "/res/");
		} catch (Exception ex) {
			ex.toString();
			return false;
		}

		if (stopwatch != null) {
			stopwatch.stop("ThemeInstallService -> installSkinTheme() -> loadColorConfig") ;
		}

		return true;
	}

	/**
	 * text_color arrives as a decimal string, for example "16777215" for hex FFFFFF, and is parsed
	 * base 10 below.
	 */
	private static boolean applyWallpaperTextColor(String text_color) {
		WallpaperBackground.setWallpaperPath(text_color);
		boolean ret = true;
		ArrayList<String> findList = new ArrayList<String>();
		ArrayList<String> repList = new ArrayList<String>();
		findList.add("EB4C2E");
		findList.add("FFFFFF");
		findList.add("536070");
		findList.add("4D6C93");
		findList.add("929EAB");
		findList.add("93A6BD");
		findList.add("4D6C94");
		findList.add("4a9bd7");
		findList.add("536070");
		findList.add("4997F5");
		repList.add(text_color);
		repList.add(text_color);
		repList.add(text_color);
		repList.add(text_color);
		repList.add(text_color);
		repList.add("FFFFFF");
		repList.add(text_color);
		repList.add(text_color);
		repList.add(text_color);
		repList.add(text_color);
		// 3. 写入相应的功能背景按钮
		try {
			int color_v = Integer.parseInt(text_color);
			ImageTinter.tintImages(resourceDir + "/res/",
					resourceDir + "/res/", ImageTinter.WALLPAPER_ICONS, color_v);
			ImageTinter.tintImages(resourceDir + "/res/",
					resourceDir + "/res/", ImageTinter.FUNCTION_ICONS, color_v);
			ImageTinter.tintImages(resourceDir + "/res/",
					resourceDir + "/res/", ImageTinter.PRESSED_ICONS, color_v);
			// These four images get the fixed value parsed from FFFFFF, whatever text_color is.
			color_v = Integer.parseInt("FFFFFF", 16);
			ImageTinter.tintImages(resourceDir + "/res/", resourceDir + "/res/",
					new String[]{"bg_cloud_top", "ss_type_search", "ss_button_close", "ss_refresh_results"}, color_v);
		} catch (Exception ex) {
			// Any failure returns false; images tinted before it stay tinted.
			ret = false;
		}
		return ret;
	}

	private boolean loadPhoneCustomKeys(IniFile ini) {
		boolean ret = true;
		// fraction is the width the key art was made for; it is stored in AppPrefs, or 0 when
		// absent.
		String fraction = ini.getString("Phone", "fraction");
		if (fraction == null) {
			AppPrefs.getInstance().setThemeFraction(0);
			return ret;
		}
		int realWidth = Integer.valueOf(fraction);
		AppPrefs.getInstance().setThemeFraction(realWidth);

		String customkey_cnt = ini.getString("Phone", "customkey_cnt");
		if (customkey_cnt == null || Integer.parseInt(customkey_cnt) <= 0) {
			return ret;
		}
		if (realWidth == 1080) {
			ThemeEnv.scaleApplied = false;
		}
		int cnt = Integer.parseInt(customkey_cnt);
		for (int i = 0; i < cnt; i++) {
			String name = ini.getString("Phone", "customkey" + i + "_name");
			if (name == null || name.trim().equals("")) {
				continue;
			}
			String picture = ini.getString("Phone", "customkey" + i + "_pic");
			if (picture == null || picture.trim().equals("")) {
				continue;
			}
			// Both the target name and the source picture must resolve inside res/, so entries
			// such as "../x" are skipped.
			if (!isInsideDir(resourceDir + "/res", name + ".png")
					|| !isInsideDir(resourceDir + "/res", picture)) {
				continue;
			}
			new StringBuilder("[loadPhoneCustomKeys] customkey").append(i).append("_name = ").append(name)
					.append(" customkey").append(i).append("_pic = ").append(picture);
			// Tablets compare against 320 or 480 instead of the real width. When the device is
			// narrower, the key image and its rect are scaled by theWidth / fraction: width 720
			// and fraction 1080 give 0.667, so rect "30,60,90,120" becomes "20,40,60,80".
			int theWidth = ThemeEnv.isTablet ? (screenWidth < 720 ? 320 : 480): screenWidth;
			if (theWidth < realWidth) {
				float ratio = theWidth / (realWidth * 1.0f);
				Matrix matrix = new Matrix();
				matrix.postScale(ratio, ratio);
				Bitmap keyBg = BitmapFactory.decodeFile(resourceDir + "/res/" + picture);
				keyBg = Bitmap.createBitmap(keyBg, 0, 0, keyBg.getWidth(), keyBg.getHeight(), matrix, true);
				if (!saveBitmapPng(keyBg, resourceDir + "/res/" + picture)) {
					return false;
				}
			}
			// The picture replaces name.png: an existing file of that name is removed and the
			// picture renamed onto it, so the picture's own file no longer exists afterwards.
			File nameFile = new File(resourceDir + "/res/" + name + ".png");
			nameFile.delete();
			File keyImage = new File(resourceDir + "/res/" + picture);
			keyImage.renameTo(nameFile);
			String rect = ini.getString("Phone", "customkey" + i + "_rect");
			if (rect == null || rect.trim().equals("")) {
				continue;
			}
			if (theWidth < realWidth) {
				float ratio = theWidth / (realWidth * 1.0f);
				String[] rectArr;
				rectArr = rect.split(",");
				if (rectArr.length != 4) {
					continue;
				}
				int left = (int) (Integer.valueOf(rectArr[0]) * ratio);
				int top = (int) (Integer.valueOf(rectArr[1]) * ratio);
				int right = (int) (Integer.valueOf(rectArr[2]) * ratio);
				int bottom = (int) (Integer.valueOf(rectArr[3]) * ratio);
				rect = String.valueOf(left) + "," + String.valueOf(top) + ","
						+ String.valueOf(right) + "," + String.valueOf(bottom);
			}
			// updateIniEntry needs exactly four fields, so an unscaled rect of another shape fails
			// the whole install.
			if (!updateIniEntry(resourceDir + "/layout/images.ini", name + ".png", rect)) {
				return false;
			}
		}
		return ret;
	}
	private static boolean isInsideDir(String dir, String child) {
		try {
			// Canonical paths resolve ".." and symbolic links; the child must start with the base
			// plus a separator, so it has to lie strictly below dir. Example: dir /t/res with
			// child "../x.png" gives /t/x.png and is rejected; an I/O error also rejects.
			String base = new File(dir).getCanonicalPath();
			String path = new File(dir, child).getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns false when a step fails or any exception occurs; a config path that is not a file
	 * leaves everything unchanged and still returns true.
	 */
	public final boolean installSkin(String configPath, int width, int height) {
		// 0. 设置参数
		this.screenWidth = width;
		this.screenHeight = height;
		boolean ret = false;
		String config_path = configPath;

		try {
			// 计算所有候选状态的布局高度
			IniFile ini = IniParser
					.parse(resourceDir + "/layout/cands.ini");
			// Read before any zoom computation, which measures against this height.
			this.defaultTextAreaHeight = ini.getFloat("CandidateWordView", "H");
			// A path ending in phoneSkin.ini selects the phone path; any other path, or an empty
			// one that defaults to res/skin.ini, selects the skin path.
			if (config_path.endsWith("phoneSkin.ini")) {
			    // 1. 启动config文件解析
                File file = new File(config_path);
                if (file.isFile()) {
                    ini = IniParser.parse(config_path);
                    // flags is shared by the steps that follow: a wallpaper image sets showExtra,
                    // which makes loadPhoneColorConfig return at once and skips both color
                    // samplings.
                    CandidateFlags flags = new CandidateFlags(this, (byte) 0);
                    if (!loadWallpaperSettings(ini, flags)) return ret;

                    // 2. 加载颜色配置
                    if (!loadPhoneColorConfig(ini, flags)) return ret;

                    // 已设置壁纸背景时跳过候选区和键盘区的取色
                    boolean view = flags.showExtra ? true : loadCandidateView(ini, flags);
                    if (!view) return ret;

                    view = flags.showExtra ? true : loadKeyboardView(ini, flags);
                    if (!view) return ret;

                    ThemeDatabase db = ThemeDatabase.getInstance();
                    SoundPlayer player = SoundPlayer.getInstance();
                    // If no custom sound was in use and the theme has one, playback stops and the
                    // theme's sound becomes active; if the theme's sound is already in use,
                    // playback only stops.
                    CustomSoundBean oldSound = db.findUsedCustomSound();
                    CustomSoundBean newSound = db.findCustomSoundByType();
                    if (oldSound == null && newSound != null) {
                        player.stop();
                        db.useCustomSound(newSound);
                    } else if (oldSound != null && oldSound.equals(newSound)) {
                        player.stop();
                    }

                    // 3.1 加载新的声音
                    Map<String, String> soundsMap = ini.getSection("Key_Voices");
                    // Sounds load only when Key_Voices has entries and a theme sound exists; the
                    // sound's files and its config are then taken from the theme's res/ directory.
                    if (soundsMap != null && soundsMap.size() > 0 && newSound != null) {
                        newSound.soundDir = ThemeEnv.customThemeDir + "/res/";
                        newSound.configPath = newSound.soundDir + "phoneSkin.ini";
                        db.useCustomSound(newSound);
                        player.loadSounds(ini, newSound.soundDir);
                    }
                }
            } else {
                if (config_path.equals("")) {
                    config_path = resourceDir + "/res/skin.ini";
                }

                // 3. 启动config文件解析
                File file = new File(config_path);
                if (!file.isFile()) {
                    // Tries Skin.ini with a capital S when skin.ini is not a file.
                    config_path = resourceDir + "/res/Skin.ini";
                    file = new File(config_path);
                }

                if (file.isFile()) {
                    // The order matters: colors first, then the candidate bar, which sets scale,
                    // then the keyboard, which uses it, then the custom keys.
                    ini = IniParser.parse(config_path);

                    // 4. 加载key字体,candidate字体,和composing字体
                    if (!loadColorConfig(ini)) {
                        return ret;
                    }
                    // 5. 加载候选区
                    if (!initCustomThemeCandidate(ini)) {
                        return ret;
                    }

                    // 6. 加载键盘区
                    if (!initCustomThemeKeyboard(ini)) {
                        return ret;
                    }
                    // 7. 加载自定义按键
                    if (!loadPhoneCustomKeys(ini)) return ret;
                    // skin_name, when present, is stored in the default shared preferences; commit
                    // writes synchronously.
                    String themeName = ini.getString("General", "skin_name");
                    if (themeName != null) {
                        // 9. 将配置名称保存
                        SharedPreferences preferences = PreferenceManager
                                .getDefaultSharedPreferences(context);
                        Editor editor = preferences.edit();
                        editor.putString(context.getString(R.string.pref_pc_theme_name),
                                themeName);
                        editor.commit();
                    }
                }
            }
		} catch (Exception ex) {
			return ret;
		}

		return true;
	}

	public final boolean installWallpaperTheme() {
		// 0. 设置参数
		boolean ret = false;
		try {
			// 计算所有候选状态的布局高度
			IniFile ini = IniParser.parse(resourceDir + "/layout/cands.ini");
			// Same height read as in installSkin.
			this.defaultTextAreaHeight = ini.getFloat("CandidateWordView", "H");
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			// The default text color is a hex string, while the saved preference is an int passed
			// on as a decimal string.
			int value = Integer.parseInt(WallpaperBackground.getDefaultTextColor(), 16);
			// 8. 按保存的壁纸主题文字颜色重新着色
			if (!applyWallpaperTextColor(String.valueOf(preferences.getInt(context.getString(R.string.pref_wallpaper_theme_text_color), value)))){
				WallpaperBackground.hasWallpaperFile();
				return ret;
			}
		} catch (Exception ex) {
			return ret;
		}
		return true;
	}

	public void loadIconColor() {
		String  skinName = themeSettings.getThemeName();
		// An empty name or ".wallpaper" gives opaque black; otherwise the color comes from the
		// applied custom theme's phoneSkin.ini, first CandidateIMEFunctionView ICON_COLOR, else
		// the candidate word text style.
		if (!"".equals(skinName) && !".wallpaper".equals(skinName)) {
			String absPath = context.getFilesDir().getAbsolutePath() + "/.theme/Q_custom/res/phoneSkin.ini";
			if (new File(absPath).exists()) {
				IniFile ini = IniParser.parse(absPath);
				// 1. 加载图标颜色
				String iconColor = ini.getString("CandidateIMEFunctionView", "ICON_COLOR");
				if (iconColor == null) {
					this.iconColor = KeyStyleManager.resolveTextColor(ini, "CandidateWordView", "TEXT_STYLE");
				} else {
					this.iconColor = parseColor(iconColor);
				}
			}
		} else {
			iconColor = 0xff000000;
		}
	}

	private static boolean loadWallpaperSettings(IniFile ini, CandidateFlags flags) {
	    boolean ret = false;
		try {
			// A skin without a WALLPAPER section passes with nothing done.
			if (ini.hasSection("WALLPAPER")) {

				// 1. 获取背景图
				String bg = ini.getString("WALLPAPER", "BG_IMAGE");
				if (bg != null && !bg.trim().equals("")) {
					File file = new File(resourceDir + "/res/" + bg);
					new StringBuilder(
							"[loadPhoneCandidateView] file  = ").append(
							file.exists()).append("   name = ").append(
							file.getName());
					// A named background that is missing, not a file or empty fails the install;
					// an existing one is recorded in AppPrefs and sets showExtra.
					if (!file.exists() || !file.isFile() || file.length() <= 0) {
						return ret;
					}
					AppPrefs.getInstance().setPcThemeBitmapCutPath(resourceDir + "/res/" + bg);
					AppPrefs.getInstance().setPcThemeBitmapCutEnable(true);
					flags.showExtra = true;
				}

				// 2. 获取亮度
				String brightness = ini.getString("WALLPAPER", "BRIGHTNESS");
				if (brightness != null && !brightness.trim().equals("")) {
					// A value decoded as -1 falls back to a fixed WallpaperConfig field; a
					// malformed value throws and the method returns false.
					int value = parseColor(brightness);
					if (value != -1) {
						AppPrefs.getInstance().setPcThemeBitmapCutBrightness(value);
					} else {
						AppPrefs.getInstance().setPcThemeBitmapCutBrightness(WallpaperConfig.offsetX);
					}
				}

				// 3. 获取透明度
				String alpha = ini.getString("WALLPAPER", "ALPHA");
				if (alpha != null && !alpha.trim().equals("")) {
					int value = parseColor(alpha);
					if (value != -1) {
						AppPrefs.getInstance().setPcThemeBitmapCutAlpha(value);
					} else {
						AppPrefs.getInstance().setPcThemeBitmapCutAlpha(WallpaperConfig.outputSize);
					}
				}

				// 4. 获取文本颜色
				String colorStr = ini.getString("WALLPAPER", "COLOR");
				String colorHexStr = "";
				if (colorStr != null && !colorStr.trim().equals("")) {
					int colorValue = parseColor(colorStr);
					if (colorValue != Integer.MIN_VALUE) {
						// Keeps the last six hex digits after 0x and left-pads shorter ones:
						// "0xFF336699" keeps "336699" and "0x3F" becomes "00003F". It is saved
						// only when given; otherwise the wallpaper default color is used for
						// tinting.
						colorHexStr = colorStr.substring(colorStr.indexOf("0x") + 2);
						int length = colorHexStr.length();
						if (length < 6) {
							colorHexStr = "000000".substring(length) + colorHexStr;
						} else if (length > 6) {
							colorHexStr = colorHexStr.substring(length - 6);
						}
						AppPrefs.getInstance().setPcThemeBitmapCutColor(colorHexStr);
					} else {
						colorHexStr = WallpaperBackground.getDefaultTextColor();
					}
				} else {
					colorHexStr = WallpaperBackground.getDefaultTextColor();
				}

				// 5. 重新设置wallpaper 的文本颜色
				if (colorHexStr != null && !colorHexStr.equals("")) {
					// Hex text becomes a decimal string, the form applyWallpaperTextColor parses.
					applyWallpaperTextColor(String.valueOf(Integer.parseInt(colorHexStr, 16)));
				}
			}
		} catch (Exception ex) {
			return ret;
		}
		ret = true;

		return ret;
	}
	private boolean loadPhoneColorConfig(IniFile ini, CandidateFlags flags) {
	    boolean ret = false;
        // 1. 采用ABGR模式(获取字体颜色)
	    StopWatch stopwatch = null;
        if ("true".equals(StopWatch.debugFlag)) {
            stopwatch = new StopWatch("installSkinTheme");
            stopwatch.start();
        }

        // With a wallpaper background set by loadWallpaperSettings, no colors are applied and the
        // step succeeds.
        if (flags.showExtra) return true;

        // 2. 加载图标颜色
        int iconColor;
        // parseColorHex keeps only the last six hex digits, so any alpha in the value is dropped;
        // a malformed value throws out to installSkin.
        String icon_color = ini.getString("General", "ICON_COLOR");
        if (icon_color == null) {
            iconColor = KeyStyleManager.resolveTextColor(ini, "CandidateWordView", "TEXT_STYLE");
        } else {
            iconColor = parseColorHex(icon_color);
        }

        // 3. 加载选中图标色
        int hilightColor;
        String hilight_icon_color = ini.getString("General", "HIGH_LIGHT_ICON_COLOR");
        if (hilight_icon_color == null) {
            hilightColor = KeyStyleManager.resolveTextColor(ini, "CandidateWordView", "TEXT_HIGHLIGHT_STYLE");
        } else {
            hilightColor = parseColorHex(hilight_icon_color);
        }

        try {
            // 4. 写入相应的功能背景按钮
            if (iconColor != Integer.MIN_VALUE) {
                // Key icons and the slip square take the icon color and highlight icons the
                // highlight color; MIN_VALUE is treated as no color.
                ImageTinter.tintKeyIcons(resourceDir + "/res/", iconColor);
                ImageTinter.fillImages(resourceDir + "/res/", resourceDir + "/res/", new String[]{"slip_button_image_square"}, iconColor);
            }

            if (hilightColor != Integer.MIN_VALUE) {
                ImageTinter.tintImages(resourceDir + "/res/", resourceDir + "/res/", ImageTinter.HIGHLIGHT_ICONS, hilightColor);
            }
            // 5. 生成candidate icon
            CandidateIcons.clear();
            CandidateIcons.generate(resourceDir + "/res/");
        } catch (Exception ex) {
            ex.toString();
            return ret;
        }

        // 6. 加载四合一左边的功能图标颜色
        icon_color = ini.getString("CandidateIMEFunctionView", "ICON_COLOR");
        if (icon_color != null) {
            int cc = parseColorHex(icon_color);
            if (cc != Integer.MIN_VALUE) {
                try {
                    ImageTinter.tintImages(resourceDir + "/res/", resourceDir + "/res/", ImageTinter.FUNCTION_ICONS, cc);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return ret;
                }
            }
        }

        // 7. 加载长按弹起功能图标颜色
        icon_color = ini.getString("General", "POPUP_ICON_COLOR");
        if (icon_color != null) {
            int cc = parseColorHex(icon_color);
            if (cc != Integer.MIN_VALUE) {
                try {
                    ImageTinter.tintImages(resourceDir + "/res/",
                            resourceDir + "/res/", ImageTinter.POPUP_ICONS, cc);
                    // When the icon color is set, the slip square is filled again with the popup
                    // icon color, replacing the fill from above.
                    if (iconColor != Integer.MIN_VALUE) {
                        ImageTinter.fillImages(resourceDir + "/res/", resourceDir + "/res/", new String[]{"slip_button_image_square"}, cc);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return ret;
                }
            }
        }

        // 8. 加载按长按背景色
        int popupColor = Integer.MIN_VALUE;
        String popup_color = ini.getString("General", "POPUP_LONGPRESS_BG_COLOR");
        if (popup_color != null) {
            popupColor = parseColorHex(popup_color);
            try {
                // A long-press color from the skin is applied first; POPUP_BG_COLOR below reuses
                // its own color for this only when this key is absent.
                applyPopupColor(popupColor);

            } catch (Exception ex) {
                ex.printStackTrace();
                return ret;
            }
        }

        // 9. 加载按压色，包括9宫格点，popup等
        popup_color = ini.getString("General", "POPUP_BG_COLOR");
        if (popup_color != null) {
            int cc = parseColorHex(popup_color);
            String[] btns = { "float_function_bg", "triangle_up", "triangle_down" };
            String[] floatBtns = { "slip_button_transparent_layer", "popup_internal" };
            try {
                // 1. 写入相应按键上的颜色
                ImageTinter.fillImages(resourceDir + "/res/", resourceDir + "/res/", btns, cc);
                ImageTinter.tintImages(resourceDir + "/res/",
                        resourceDir + "/res/", floatBtns, cc);

                // 2. 如果上面的长按背景色没有改变，则取弹起色覆盖
                if (popupColor == Integer.MIN_VALUE) {
                    // Setting showHint afterwards tells loadKeyboardView that the popups are
                    // already colored, so it samples nothing.
                    popupColor = cc;
                    // 3. 写入长按背景面板
                    applyPopupColor(popupColor);
                }
                // 3. 设置需要绘制hint icon
                flags.showHint = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return ret;
            }
        }

        // 10. 加载按压色
        String pressed_color = ini.getString("General", "BG_PRESSED_COLOR");
        if (pressed_color != null) {
            int cc = parseColorHex(pressed_color);
            try {
                // 1. 写入相应的功能背景按钮
                ImageTinter.tintImages(resourceDir + "/res/", resourceDir + "/res/", ImageTinter.PRESSED_ICONS, cc);
            } catch (Exception ex) {
                ex.printStackTrace();
                return ret;
            }
        }

        // 11. 加载功能区按压色
        if (pressed_color != null) {
            int cc = parseColorHex(pressed_color);
            try {
                // ImageTinter is reset before the pressed color is applied through the context.
                ImageTinter.reset();
                ImageTinter.applyPressedColor(context, cc);
            } catch (Exception ex) {
                ex.printStackTrace();
                return ret;
            }
        }

        // 12. 加载空格颜色
        String space_icon_color = ini.getString("General", "SPACE_ICON_COLOR");
        if (space_icon_color != null) {
            // A single color applies to both normal and pressed space images; a second comma field
            // sets the pressed one.
            String[] cs = space_icon_color.split(",");
            if (cs == null) {
            } else {
                icon_color = cs[0];
                pressed_color = cs[0];

                if (cs.length == 2) {
                    pressed_color = cs[1];
                }

                int normal_color = parseColorHex(icon_color);
                int d_color = parseColorHex(pressed_color);

                new StringBuilder("[loadPhoneColorConfig] normal_color = ").append(
                        normal_color).append("   pressed_color = ").append(
                        d_color);

                try {
                    if (normal_color != Integer.MIN_VALUE) {
                        String[] btns = { "space", "space_hw" };
                        ImageTinter.tintImages(resourceDir + "/res/", resourceDir + "/res/", btns, normal_color);
                    }

                    if (d_color != Integer.MIN_VALUE) {
                        String[] btns = { "space_p", "space_hw_p" };
                        ImageTinter.tintImages(resourceDir + "/res/", resourceDir + "/res/", btns, d_color);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return ret;
                }
            }
        }
        if (stopwatch != null) {
            stopwatch.stop("ThemeInstallService -> installSkinTheme() -> loadPhoneColorConfig");
        }
        ret = true;
        return ret;
	}

    /**
     * Picks a candidate background color and tints bg_composing_bottom and bg_cloud_bottom with
     * it, each only once per install as recorded in flags. Returns true when the section or key is
     * absent and false on a missing image or any exception.
     */
    private static boolean loadCandidateView(IniFile ini, CandidateFlags flags) {
        boolean ret = false;
        if (ini == null) {
            return ret;
        }
        try {
            // 1. 检测CandidateView段落是否存在和是否包含BG_STYLE键
            if (ini.hasSection("CandidateView")
                    && ini.hasKey("CandidateView",
                            "BG_STYLE")) {
                // 2. 获取背景类型
                int bgStype = ini.getInteger("CandidateView", "BG_STYLE");

                // 3. 获取背景颜色值
                int color;
                // Style 2 is a solid color from ComposingView BG_COLOR; other styles sample the
                // background image.
                if (bgStype == 2) {
                    String comEntry = "ComposingView";
                    color = ThemeUtils.getIntValue(ini,
                            comEntry, "BG_COLOR", Integer.MIN_VALUE);
                } else {
                    String candBg = ini.getString("CandidateView",
                            "BG_IMAGE");
                    // BG_IMAGE may name another section, whose NORMAL key then holds the image
                    // spec.
                    if (ini.hasSection(candBg)) {
                        candBg = ini.getString(candBg, "NORMAL");
                    }

                    int[] xpos = new int[3];
                    int[] ypos = new int[3];

                    String name = null;

                    if (candBg == null || candBg.trim().equals("")) {
                    } else {
                        CommaTokenizer tk = tokenizer.setInput(candBg);
                        // The spec is a name followed by six numbers, horizontal mode and insets
                        // and then vertical ones, as in "cand.png,1,20,40,0,5,5"; with any other
                        // field count the positions stay 0.
                        int count = tk.countFields();
                        name = tk.nextField();

                        // resolve xpos/ypos info
                        if (count == 7) {
                            xpos[0] = Integer.parseInt(tk.nextField());
                            xpos[1] = Integer.parseInt(tk.nextField());
                            xpos[2] = Integer.parseInt(tk.nextField());
                            ypos[0] = Integer.parseInt(tk.nextField());
                            ypos[1] = Integer.parseInt(tk.nextField());
                            ypos[2] = Integer.parseInt(tk.nextField());
                        }
                    }

                    if (name == null) {
                        return ret;
                    }

                    File file = new File(resourceDir + "/res/" + name);
                    new StringBuilder(
                            "[loadPhoneCandidateView] file  = ").append(
                            file.exists()).append("   name = ").append(
                            file.getName());

                    if (!file.exists()
                            || !file.isFile()) {
                        return ret;
                    }

                    // 6. 解码图片
                    if (flags.showWord && flags.showPinyin) {
                        // When both targets are tinted already, the image is not read.
                        color = Integer.MIN_VALUE;
                    } else {
                        Bitmap bm = BitmapFactory
                                .decodeFile(resourceDir
                                        + "/res/" + name);

                        if (bm == null) {
                            return ret;
                        }
                        int x = bm.getWidth() / 2;
                        int y = bm.getHeight() / 2;
                        // Style 1 samples the center of the stretch region: width 200 with insets
                        // 20 and 40 gives x (20 + 200 - 40) / 2 = 90. Points outside the image
                        // fall back to its center.
                        if (bgStype == 1) {
                            x = (xpos[1] + bm.getWidth() - xpos[2]) / 2;
                            y = (ypos[1] + bm.getHeight() - ypos[2]) / 2;
                        }

                        if (x >= 0 && x < bm.getWidth() && y >= 0
                                && y < bm.getHeight()) {
                            color = bm.getPixel(x, y);
                        } else {
                            color = bm.getPixel(bm.getWidth() / 2, bm
                                    .getHeight() / 2);
                        }
                        // 去掉外边距
                        Rect rect = ThemeUtils.getRect(ini, "CandidateView", "MARGINS", ThemeEnv.getShortEdgePixels(), ThemeUtils.EMPTY_RECT);
                        Bitmap.createBitmap(bm, rect.left, rect.top,
                                (bm.getWidth() - rect.left - rect.right),
                                (bm.getHeight() - rect.top - rect.bottom));

                        // 用候选文字颜色给搜索和关闭图标着色
                        int wordReplaceColor = ThemeUtils.getIntValue(ini, "TextStyle_Candidate", "TEXT_COLOR", -1) & 0x00ffffff;
                        String[] btns = { "ss_type_search", "ss_button_close" };
                        ImageTinter.tintImages(resourceDir + "/res/", resourceDir + "/res/", btns, wordReplaceColor);
                    }
                }

                // MIN_VALUE means no color, so nothing is tinted and the flags stay as they were.
                if (color != Integer.MIN_VALUE) {
                    if (!flags.showWord) {
                        String[] btns = { "bg_composing_bottom" };
                        ImageTinter.tintImages(resourceDir + "/res/", resourceDir + "/res/", btns, color);
                        flags.showWord = true;
                    }
                    if (!flags.showPinyin) {
                        String[] btns = { "bg_cloud_bottom" };
                        ImageTinter.tintImages(resourceDir + "/res/", resourceDir + "/res/", btns, color);
                        flags.showPinyin = true;
                    }
                }
            }
            ret = true;
        } catch (Exception ex) {
        }

        return ret;
    }
    /**
     * Samples the keyboard background in the same way and colors the popup images with it. Without
     * the section it succeeds; a named image that is missing or does not decode fails.
     */
    private static boolean loadKeyboardView(IniFile ini, CandidateFlags flags) {
        boolean ret = false;
        try {
            // 1. 获取bg color
            if (ini != null && ini.hasSection("KEYBOARD_VIEW")) {
                // Popups already colored from POPUP_BG_COLOR are left as they are.
                if (flags.showHint) return true;

                // 2. 获取bg color
                int color = Integer.MIN_VALUE;
                if (ini.hasKey("KEYBOARD_VIEW", "BG_STYLE")) {
                    int bgStype = ini.getInteger("KEYBOARD_VIEW", "BG_STYLE");
                    if (bgStype == 2) {
                        color = ThemeUtils.getIntValue(ini, "KEYBOARD_VIEW",
                                "BG_COLOR", Integer.MIN_VALUE);
                    } else {
                        String candBg = ini.getString("KEYBOARD_VIEW", "BG_IMAGE");
                        if (ini.hasSection(candBg)) {
                            candBg = ini.getString(candBg, "NORMAL");
                        }

                        int[] xpos = new int[3];
                        int[] ypos = new int[3];

                        String name = null;

                        if (candBg == null || candBg.trim().equals("")) {
                        } else {
                            CommaTokenizer tk = tokenizer.setInput(candBg);
                            int count = tk.countFields();
                            name = tk.nextField();

                            // resolve xpos/ypos info
                            if (count == 7) {
                                xpos[0] = Integer.parseInt(tk.nextField());
                                xpos[1] = Integer.parseInt(tk.nextField());
                                xpos[2] = Integer.parseInt(tk.nextField());
                                ypos[0] = Integer.parseInt(tk.nextField());
                                ypos[1] = Integer.parseInt(tk.nextField());
                                ypos[2] = Integer.parseInt(tk.nextField());
                            }
                        }
                        if (name == null) {
                            return false;
                        }

                        File file = new File(resourceDir + "/res/" + name);
                        new StringBuilder("[loadPhoneKeyboardView] file  = ").append(
                                file.exists()).append("   name = ").append(
                                file.getName());

                        if (!file.exists() || !file.isFile()) {
                            return false;
                        }

                        // 6. 解码图片
                        Bitmap bm = BitmapFactory.decodeFile(resourceDir + "/res/" + name);

                        if (bm == null) {
                            return false;
                        }
                        int x = bm.getWidth() / 2;
                        int y = bm.getHeight() / 2;
                        if (bgStype == 1) {
                            x = (xpos[1] + bm.getWidth() - xpos[2]) / 2;
                            y = (ypos[1] + bm.getHeight() - ypos[2]) / 2;
                        }

                        if (x >= 0 && x < bm.getWidth() && y >= 0
                                && y < bm.getHeight()) {
                            color = bm.getPixel(x, y);
                        } else {
                            color = bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
                        }
                    }

                    if (color != Integer.MIN_VALUE) {
                        if (flags.showHint) return true;
                        //7. 设置popup和long press背景
                        String[] bgs = { "float_function_bg", "triangle_up", "triangle_down" };
                        String[] fgs = { "slip_button_transparent_layer", "popup_internal" };
                        try {
                            // Colors the same popup images as POPUP_BG_COLOR and then sets
                            // showHint.
                            ImageTinter.fillImages(resourceDir + "/res/", resourceDir + "/res/", bgs, color);
                            ImageTinter.tintImages(resourceDir + "/res/", resourceDir + "/res/", fgs, color);
                            applyPopupColor(color);
                            flags.showHint = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return ret;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            return ret;
        }
        ret = true;
        return ret;
    }
    /**
     * Same layer composition as in initCustomThemeKeyboard, with the given color. Returns false,
     * writing nothing, if either rectangle layer is missing; if a triangle layer is missing, the
     * rectangle output is already saved.
     */
    private static boolean applyPopupColor(int color) {

        // 1. 用指定颜色重新合成弹出框背景
        boolean ret = false;
        Bitmap mcpBg = BitmapFactory.decodeFile(resourceDir + "/res/popup_bg_rect.png");
        Bitmap mcpFg = BitmapFactory.decodeFile(resourceDir + "/res/popup_fg_rect.png");

        if (mcpFg != null && mcpBg != null) {
            Bitmap mcpTarget = Bitmap.createBitmap(mcpFg.getWidth(), mcpFg.getHeight(), Config.ARGB_8888);
            for (int i = 0; i < mcpTarget.getWidth(); i++) {
                for (int j = 0; j < mcpTarget.getHeight(); j++) {
                    // 7. 获取对应位置的相应像素值
                    int back = mcpBg.getPixel(i, j);
                    int fore = mcpFg.getPixel(i, j);

                    int a1 = Color.alpha(back);
                    int a2 = Color.alpha(fore);

                    // 8. 上下都完全透明
                    if (a1 <= 0 && a2 <= 0) {
                        mcpTarget.setPixel(i, j, fore & 0x00ffffff);
                        continue;
                    }

                    // 9. 上面有alpha;取上面alpha
                    if (a1 > a2) {
                        int v1 = (color & 0x00ffffff);
                        int v2 = (a1 << 24) | v1;

                        mcpTarget.setPixel(i, j, v2);
                        continue;
                    }

                    // 10. 上下都有alpha,上面值小,取下层值
                    mcpTarget.setPixel(i, j, fore);
                }
            }

            if (!saveBitmapPng(mcpTarget, resourceDir + "/res/popup_bg_rect.png")
                    || !saveBitmapPng(mcpTarget, resourceDir + "/res/popup_bg_rect_slide.png")) {
                return ret;
            }

            if (mcpTarget != null) {
                mcpTarget.recycle();
            }
            mcpBg = BitmapFactory.decodeFile(resourceDir + "/res/popup_bg_triangle.png");
            mcpFg = BitmapFactory.decodeFile(resourceDir + "/res/popup_fg_triangle.png");

            if (mcpFg == null || mcpBg == null) {
                return ret;
            }

            mcpTarget = Bitmap.createBitmap(mcpFg.getWidth(), mcpFg.getHeight(), Config.ARGB_8888);

            for (int i = 0; i < mcpTarget.getWidth(); i++) {
                for (int j = 0; j < mcpTarget.getHeight(); j++) {
                    // 11. 获取对应位置的相应像素值
                    int back = mcpBg.getPixel(i, j);
                    int fore = mcpFg.getPixel(i, j);

                    int a1 = Color.alpha(back);
                    int a2 = Color.alpha(fore);

                    // 12. 上下都完全透明
                    if (a1 <= 0 && a2 <= 0) {
                        mcpTarget.setPixel(i, j, fore & 0x00ffffff);
                        continue;
                    }

                    // 13. 上面有alpha;取上面alpha
                    if (a1 > a2) {
                        int v1 = (color & 0x00ffffff);
                        int v2 =  (a1 << 24) | v1;
                        mcpTarget.setPixel(i, j, v2);
                        continue;
                    }

                    // 14. 上下都有alpha,上面值小,取下层值
                    mcpTarget.setPixel(i, j, fore);
                }
            }

            if (!saveBitmapPng(mcpTarget, resourceDir + "/res/popup_bg_triangle.png")
                    || !saveBitmapPng(mcpTarget, resourceDir + "/res/popup_bg_triangle_slide.png")) {
                return ret;
            }

            if (mcpTarget != null) {
                mcpTarget.recycle();
            }

            ret = true;
        }

        return ret;
    }

    /**
     * 解析颜色字符串(十进制或0x开头的十六进制)，为null时返回Integer.MIN_VALUE
     */
    public static int parseColor(String s) {
        // Long.decode accepts decimal, 0x, 0X or # hex and a sign, and intValue keeps the low 32
        // bits, so "0xFF336699" yields -13408615, the same bits as the ARGB int. Malformed text
        // throws NumberFormatException.
        return s != null ? Long.decode(s).intValue() : Integer.MIN_VALUE;
    }

    private static int parseColorHex(String str) {
        // Keeps the last six hex digits after 0x and zero-pads shorter ones, so the result has no
        // alpha bits: "0x80FF0000" gives 0xFF0000 and "0xABC" gives 0x000ABC.
        str = str.substring(str.indexOf("0x") + 2);
        int length = str.length();
        if (length < 6) {
            str = "000000".substring(length) + str;
        } else if (length > 6) {
            str = str.substring(length - 6);
        }
        return Integer.parseInt(str, 16);
    }
}
