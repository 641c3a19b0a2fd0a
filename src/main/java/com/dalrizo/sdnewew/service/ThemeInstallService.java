/*
 * Bound service that installs themes: the built-in default, a packaged .mobi skin and a wallpaper
 * theme. installTheme resets the theme sound entry for types 1 and 2, then hands the request to a
 * ThemeInstallThread. The skin and wallpaper paths copy the base theme, unpack and scale files,
 * and throw LookupException at the first failed step. Each successful path calls saveCurrentTheme
 * to record the selection, then sendCallback to post the finished Params to the handler.
 */
package com.dalrizo.sdnewew.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.AppDirs;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.AppPaths;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.error.LookupException;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundBean;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundManager;
import com.dalrizo.sdnewew.report.ThemeReport;
import com.dalrizo.sdnewew.report.ThemeUseReport;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ThemeConfig;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.theme.FileUtils;
import com.dalrizo.sdnewew.theme.ThemeExtractor;
import com.dalrizo.sdnewew.theme.ThemeTypeReader;
import com.dalrizo.sdnewew.ui.UserColorCache;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.ui.candidate.ThemeLoader;
import com.dalrizo.sdnewew.ui.candidate.ThemeManager;
import com.dalrizo.sdnewew.ui.candidate.ThemeResources;
import com.dalrizo.sdnewew.util2.StopWatch;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.IniParser;
import com.dalrizo.sdnewew.util2.ZipUtil;
import com.dalrizo.sdnewew.wallpaper.WallpaperBackground;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class ThemeInstallService extends Service
{
	Handler handler = new ThemeInstallHandler(this);
	/**
	 * Registered ICallback clients. RemoteCallbackList drops entries whose process dies, and
	 * notifyCallbacks reads the list between beginBroadcast and finishBroadcast.
	 */
	RemoteCallbackList<ICallback> callbacks = new RemoteCallbackList<ICallback>();

	private InputState appState;
	
	private ThemeInstallerStub binder = new ThemeInstallBinder(this);

	// Builds a request for the built-in default theme, keeping the caller's request data
	static Params createDefaultParams(Params params) {
		Params defaultParams = new Params();
		defaultParams.themeId = "-1000";
		defaultParams.type = 1;
		defaultParams.themeName = "";
		// Only requestTag and requestId come from the caller. Every other field keeps what new
		// Params() gives it.
		defaultParams.requestTag = params.requestTag;
		defaultParams.requestId = params.requestId;
		return defaultParams;
	}

	/**
	 * Runs synchronously for types 1 and 2 to rewrite the stored theme sound entry. Every type,
	 * unknown ones included, then goes to a new ThemeInstallThread, and this method does not wait
	 * for it.
	 */
	static void installTheme(ThemeInstallService service, Params params) {
		HitapLog.logInfo("InstallThemeService", "installTheme");
		// A client may send no params; there is nothing to install then.
		if (params == null) {
			return;
		}
		switch (params.type) {
		case 1:
		case 2:
			// Reuses the stored theme sound if there is one; otherwise it builds a new entry
			// already marked as used.
			CustomSoundBean themeSound = service.soundStore.findCustomSoundByType();
			if (themeSound == null) {
				themeSound = new CustomSoundBean();
				themeSound.state = 5;
				themeSound.soundType = 1;
				themeSound.audioId = -1000;
				themeSound.showName = "theme";
				themeSound.isUsed = true;
			}
			themeSound.soundDir = null;
			themeSound.configPath = null;
			// An existing theme sound entry becomes the used one only when no sound is in use. Its
			// directory and config path are cleared regardless.
			CustomSoundBean currentSound = service.soundStore.findUsedCustomSound();
			if (currentSound == null) {
				themeSound.isUsed = true;
			}
			service.soundStore.saveCustomSound(themeSound);
			if (currentSound != null && currentSound.equals(themeSound)) {
				CustomSoundManager.getInstance().reload();
			}
			break;
		default:
			break;
		}
		new ThemeInstallThread(service, params).start();
	}

	static void notifyCallbacks(ThemeInstallService service, Params params) {
		// beginBroadcast must be paired with finishBroadcast before another broadcast on the same
		// list can start.
		int count = service.callbacks.beginBroadcast();
		HitapLog.logInfo("InstallThemeService", "mCallbacks.beginBroadcast() is " + count);
		for (int i = 0; i < count; i++) {
			try {
				// A RemoteException from one client is logged and the loop goes on. Where the item
				// is a CallbackProxy, its reply is read into params, so fields can change before
				// the next client is called.
				service.callbacks.getBroadcastItem(i).onThemeInstalled(params);
			} catch (RemoteException e) {
				HitapLog.logException("InstallThemeService", "", e);
			}
		}
		service.callbacks.finishBroadcast();
	}

	/**
	 * Touches no theme files: it records params, reports result 1 through sendCallback, then sets
	 * the theme type to default_theme and reloads the theme and user colors.
	 */
	static void installDefaultTheme(ThemeInstallService service, Params params) {
		HitapLog.logInfo("InstallThemeService", "installSkinTheme");
		service.saveCurrentTheme(params);
		params.result = 1;
		service.sendCallback(params);
		AppPrefs.getInstance().setThemeType("default_theme");
		ThemeLoader.getInstance().reloadTheme();
		UserColorCache.getInstance().reload();
	}

	/**
	 * Each stage throws LookupException on failure, so nothing is recorded or reported unless all
	 * pass. The stages are: copy the package to a temp .mobi file, copy the base theme to target
	 * and scale it, unpack and load the package with installPcThemePackage, then record, report
	 * result 1 and reload.
	 */
	static void installSkinTheme(ThemeInstallService service, Params params) throws LookupException {
		StopWatch colorTracer = null;
		HitapLog.logInfo("InstallThemeService", "installSkinTheme");
		// timing traces are only taken when enabled
		StopWatch totalTracer;
		if ("true".equals(StopWatch.debugFlag)) {
			totalTracer = new StopWatch("installSkinTheme");
			totalTracer.start();
		} else {
			totalTracer = null;
		}
		String source = params.sourcePath;
		String target = params.targetPath;
		String resolution = params.resolution;
		String packagePath = params.packagePath;
		String themeId = params.themeId;
		// packagePath and themeId are not checked. resolution is needed because
		// installPcThemePackage splits it into width and height.
		if (source == null || target == null || resolution == null) {
			throw new LookupException("source = " + source + " ,target = " + target + "  ,resolution = " + resolution
					+ " , params can't be null.");
		}
		StopWatch copyTracer;
		if ("true".equals(StopWatch.debugFlag)) {
			copyTracer = new StopWatch("installSkinTheme");
			copyTracer.start();
		} else {
			copyTracer = null;
		}
		File tmpFile = new File(ThemeEnv.tempDir + ThemeConfig.mobiThemeKey + ".mobi");
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
		File tmpDir = new File(ThemeEnv.tempDir);
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		AppDirs.prepare();
		boolean copied = ThemeLoader.getInstance().copyPcThemeToTmp(packagePath, ThemeEnv.tempDir + ThemeConfig.mobiThemeKey + ".mobi");
		if (copyTracer != null) {
			copyTracer.stop("ThemeInstallService -> installSkinTheme() -> copyPCThemeToTmp()");
		}
		if (!copied) {
			throw new LookupException("copy theme to tmp error!");
		}
		// installPcThemePackage only unpacks zip files ending in .mobi, which is why the source
		// must have that suffix.
		if (!source.endsWith(".mobi")) {
			throw new LookupException("source path must end with .mobi");
		}
		CandidateManager.getInstance(service.getApplicationContext()).changed = true;
		ZipUtil.deleteDir(new File(ThemeEnv.customThemeDir));
		StopWatch extractTracer;
		if ("true".equals(StopWatch.debugFlag)) {
			extractTracer = new StopWatch("installSkinTheme");
			extractTracer.start();
		} else {
			extractTracer = null;
		}
		boolean extracted;
		try {
			// scaleTheme runs only after the base theme directory was copied to target. An
			// IOException is treated as a failed extract.
			if (com.dalrizo.sdnewew.util2.FileUtils.copyDirectory(ThemeEnv.qThemeDir, target)) {
				extracted = ThemeResources.scaleTheme(target);
			} else {
				extracted = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			extracted = false;
		}
		if (extractTracer != null) {
			extractTracer.stop("ThemeInstallService -> installSkinTheme() -> copyDir or unzipfile");
		}
		StopWatch packageTracer;
		if ("true".equals(StopWatch.debugFlag)) {
			packageTracer = new StopWatch("installSkinTheme");
			packageTracer.start();
		} else {
			packageTracer = null;
		}
		if (!extracted) {
			throw new LookupException("extract error!");
		}
		// Any code other than 0 from installPcThemePackage ends in this one exception.
		int installResult = installPcThemePackage(service.getApplicationContext(), source, target, resolution);
		if (packageTracer != null) {
			packageTracer.stop("ThemeInstallService -> installSkinTheme() -> installPCThemePackage()");
		}
		if (installResult != 0) {
			throw new LookupException("install pc theme package error!");
		}
		service.saveCurrentTheme(params);
		params.result = 1;
		service.sendCallback(params);
		String themeType = ThemeTypeReader.readThemeType(source);
		AppPrefs.getInstance().setThemeType(themeType);
		if ("true".equals(StopWatch.debugFlag)) {
			colorTracer = new StopWatch("installSkinTheme");
			colorTracer.start();
		}
		ThemeLoader.getInstance().reloadTheme();
		UserColorCache.getInstance().reload();
		if (colorTracer != null) {
			colorTracer.stop("ThemeInstallService -> installSkinTheme() -> initColor()");
		}
		// A non-empty Key_Voices section in the installed phoneSkin.ini lifts a voice volume pref
		// of 0 to 1. Any other volume is left as it is.
		Map voices = IniParser.parse(ThemeEnv.customThemeDir + "/res/phoneSkin.ini").getSection("Key_Voices");
		if (voices != null && voices.size() > 0) {
			if (AppPrefs.getIntResPref(R.string.voice_volume, 1) == 0) {
				AppPrefs.setIntRes(R.string.voice_volume, 1);
			}
		}
		ThemeReport.getInstance(service.getApplicationContext()).send();
		Intent intent = new Intent("settings_theme_install_success");
		intent.putExtra("theme_id", themeId);
		service.sendBroadcast(intent);
		if (totalTracer != null) {
			totalTracer.stop("ThemeInstallService -> installSkinTheme()");
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		HitapLog.logInfo("InstallThemeService", "on bind");
		return binder;
	}

	/**
	 * Does not call clients itself: it posts params as a what=2 message and returns, so delivery
	 * happens on the handler's looper.
	 */
	final void sendCallback(Params params)
	{
		HitapLog.logInfo("InstallThemeService", "callBack");
		Message message = new Message();
		message.what = 2;
		message.obj = params;
		handler.sendMessage(message);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// appState and soundStore are set only here. Android calls onCreate before onBind, so both
		// exist before any bound client can request an install.
		this.appState = HitapApp.getInstance().inputState;
		this.soundStore = ThemeDatabase.getInstance();
		HitapLog.logInfo("InstallThemeService", "onCreate-->");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		HitapLog.logInfo("InstallThemeService", "onStartCommand-->");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);

		HitapLog.logInfo("InstallThemeService", "onStart-->");
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		HitapLog.logInfo("InstallThemeService", "onDestory-->");
	}

	ThemeDatabase soundStore;

	/**
	 * Unpacks a .mobi package into targetPath/res/ and loads its phoneSkin.ini, returning 0 on
	 * success. Unpack result 1 maps to 4, 2 to 2, 3 to 3, and any other value to 1. A result of 0
	 * also becomes 1 if re-encoding or installSkin fails. The bitmap cut path and flag are cleared
	 * first, even for a package that is then rejected.
	 */
	public static int installPcThemePackage(final Context context, final String filePath, final String targetPath, final String defaultSize) {
		int code = 0;
		HitapLog.logInfo("InstallThemeService", " install the PC theme package in sdcard = " + targetPath + "---sourceThemePath--->" + filePath);
		AppPrefs.getInstance().setPcThemeBitmapCutPath(null);
		AppPrefs.getInstance().setPcThemeBitmapCutEnable(false);
		// Starts at 1, so a file that is not a zip or lacks the .mobi suffix is never unpacked and
		// yields 4.
		int mUnZipResult = 1;
        String type;
        if (ZipUtil.isZipFile(filePath)&&filePath.endsWith(".mobi")) {
            // A readable theme type picks the phone theme extractor; null falls back to the
            // generic archive extractor.
            type = ThemeTypeReader.readThemeType(filePath);
            if(type != null){
                mUnZipResult = ThemeExtractor.extractPhoneThemeFile(filePath, targetPath+"/res/");
            }else {
                mUnZipResult = FileUtils.extractArchive(filePath, targetPath + "/res/");
                HitapLog.logInfo("InstallThemeService", "CustomThemeExtractor.extractByJava--->targetPath==" + targetPath + "/res/" + "---extractResult--->"+ mUnZipResult);
            }
        }
		switch (mUnZipResult) {
		case 0:// success
            //至此解压缩成功，开始解析并加载主题包
			String enc = FileUtils.detectEncoding(targetPath + "/res/phoneSkin.ini");
			boolean rel = FileUtils.reencodeFile(targetPath + "/res/phoneSkin.ini", enc);
			if (rel) {
				// defaultSize must be widthxheight: "720x1280" gives 720 and 1280. A value without
				// an x, or with non-digits, makes this throw.
				String[] size = defaultSize.split("x");
				boolean ret = ThemeLoader.getInstance(context).installSkin(targetPath + "/res/phoneSkin.ini", 
						Integer.parseInt(size[0]), Integer.parseInt(size[1]));
				if (ret) {
					break;
				}
			}
			code = 1;
			break;
		case 1:
			code = 4;
			break;
		case 2:
			code = 2;
			break;
		case 3:
			code = 3;
			break;
		default:
			code = 1;
			break;
		}
		return code;
	}

	/**
	 * Clears the bitmap cut path and flag, then loads the wallpaper theme. It returns 0 and
	 * enables the wallpaper theme pref on success, and 3 otherwise.
	 */
	public static int prepareThemeInstall(Context context) {
		int code = 0;
		AppPrefs.getInstance().setPcThemeBitmapCutPath(null);
		AppPrefs.getInstance().setPcThemeBitmapCutEnable(false);
		if (ThemeLoader.getInstance(context).installWallpaperTheme()) {
			code = 0;
			AppPrefs.getInstance().setWallpaperThemeEnable(true);
		} else {
			code = 3;
		}
		return code;
	}
	
	/**
	 * Holds a partial wake lock, which keeps the CPU running, while it does its work. That work is
	 * setting the FunnyIME wallpaper flag from the type, storing the theme id and name in
	 * appState, applying the theme and clearing candidate caches.
	 */
	final void saveCurrentTheme(Params params) {
        if(params != null){
            if(params.type==2){
                FunnyIME.wallpaperThemeEnabled = true;
            }else{
                FunnyIME.wallpaperThemeEnabled = false;
            }
        }
		Context context = getApplicationContext();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "InstallThemeService");
		lock.acquire();

		HitapLog.logInfo("InstallThemeService", "saveCurrentThemeSelect");
		// themeID holds params.themeName, not params.themeId. The name drives scaling, the
		// wallpaper checks and applyTheme.
		String themeID = params.themeName;
		this.appState.currentThemeId.set(params.themeId);
		ThemeUseReport.getInstance(context).send();
		ThemeResources.updateThemeScale(themeID);
		// For the name .wallpaper, the pref follows whether a wallpaper file exists; any other
		// name turns it off.
		if (".wallpaper".equals(themeID)) {
			if (WallpaperBackground.hasWallpaperFile()) {
				AppPrefs.getInstance().setWallpaperThemeEnable(true);
			} else {
				AppPrefs.getInstance().setWallpaperThemeEnable(false);
			}
		} else {
			AppPrefs.getInstance().setWallpaperThemeEnable(false);
		}

		// If the name cannot be applied, the stored name falls back to .wallpaper for that name,
		// or to empty otherwise, and the bitmap cut prefs are cleared.
		if (!ThemeManager.getInstance().applyTheme(themeID)) {
			if (".wallpaper".equals(themeID)) {
				this.appState.currentThemeName.set(".wallpaper");
			} else {
				this.appState.currentThemeName.set("");
			}
			AppPrefs.getInstance().setPcThemeBitmapCutPath(null);
			AppPrefs.getInstance().setPcThemeBitmapCutEnable(false);
		} else {
			this.appState.currentThemeName.set(themeID);
		}
		CandidateManager.getInstance(context).changed = true;
		CandidateManager.getInstance(context).clearCaches(true);
		CandidateManager.getInstance(context).changed = false;
		lock.release();
	}

	/**
	 * Always installs into ThemeEnv.customThemeDir, not params.targetPath. The base theme is
	 * copied there, the wallpaper package for the current resolution index is extracted and
	 * scaled, and prepareThemeInstall must return 0. On success it records the theme, reports
	 * result 1 and sets the theme type to phone_wallpaper.
	 */
	static void installWallpaperTheme(ThemeInstallService service, Params params) throws LookupException {
		String source = params.sourcePath;
		String target = ThemeEnv.customThemeDir;
		String resolution = params.resolution;
		if (source == null || target == null) {
			throw new LookupException("source = " + source + " ,targetPath = " + target + " , params can't be null.");
		}
		CandidateManager.getInstance(service.getApplicationContext()).changed = true;
		ZipUtil.deleteDir(new File(ThemeEnv.customThemeDir));
		boolean extracted;
		try {
			if (com.dalrizo.sdnewew.util2.FileUtils.copyDirectory(ThemeEnv.qThemeDir, target)) {
				Context context = service.getApplicationContext();
				int resolutionIndex = WallpaperConfig.resolutionIndex;
				// resolutionIndex must be a valid index into AppPaths.resolutionDirs. The && runs
				// scaleTheme only after extractSystemTheme succeeds.
				extracted = ThemeExtractor.extractSystemTheme(context, true, resolution, target, false, "theme_wallpaper.mga",
						"theme_wallpaper/" + AppPaths.resolutionDirs[resolutionIndex] + AppPaths.wallpaperSuffix, true, false)
						&& ThemeResources.scaleTheme(target);
			} else {
				extracted = false;
			}
		} catch (IOException e) {
			throw new LookupException("extract wallpaper theme error : " + e.getLocalizedMessage());
		}
		if (!extracted) {
			throw new LookupException("extract wallpaper theme error!");
		}
		if (prepareThemeInstall(service.getApplicationContext()) != 0) {
			throw new LookupException("install wallpaper theme error!");
		}
		service.saveCurrentTheme(params);
		params.result = 1;
		service.sendCallback(params);
		AppPrefs.getInstance().setThemeType("phone_wallpaper");
		ThemeLoader.getInstance().reloadTheme();
		UserColorCache.getInstance().reload();
	}
}
