/*
 * Builds the built-in theme entries and unpacks bundled theme assets into the keyboard's theme
 * directories on first launch or after an upgrade. initBaseConfig and updateBaseConfig both
 * decrypt base_resource.res and the .q assets into ThemeEnv.qThemeDir, then register bundled .mobi
 * themes in ThemeDatabase. On first launch the asset named by a .cur file is also applied; after
 * an upgrade, whichever theme the stored state marks as current is reinstalled. Both write the
 * current version code to AppPrefs, and updateBaseConfig reads the old value first to choose its
 * migrations. The create methods produce entries with the fixed ids -1000 and -1001 that
 * isCurrentTheme and updateBaseConfig test for. installMobiTheme stages a package at
 * ThemeEnv.tempDir + ThemeConfig.mobiThemeKey + .mobi, the path installPcThemePackage then reads.
 */
package com.dalrizo.sdnewew.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.funny.dlibrary.ui.android.library.KeyboardPrefs;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.service.ThemeInstallService;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ThemeConfig;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.ui.candidate.ThemeLoader;
import com.dalrizo.sdnewew.ui.candidate.ThemeResources;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.DeviceUtils;
import com.dalrizo.sdnewew.util2.FileCrypto;
import com.dalrizo.sdnewew.util2.FileUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.ThemeCleaner;
import com.dalrizo.sdnewew.util2.ZipUtil;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemeInstaller {
    /**
     * Log tag shared with ThemeLoadTask, which logs its progress under the same name.
     */
    static final String TAG = ThemeInstaller.class.getSimpleName();


    /**
     * Builds the entrance entry in memory on each call, with id entrance and the wallpaper
     * entrance key as its path; it is not saved to ThemeDatabase here, and isCurrentTheme has no
     * branch for its type 4.
     */
    public static ThemeBean createEntranceTheme() {

        Context context = HitapApp.getInstance().getApplicationContext();
        ThemeBean entranceTheme = new ThemeBean();
        entranceTheme.themeId = "entrance";
        entranceTheme.themeType = 4; //表示是入口主题
        entranceTheme.showName = context.getString(R.string.wallpaper_theme_entrance);
        entranceTheme.themePath = WallpaperConfig.entranceKey;
        entranceTheme.packageDownloadUrl = context.getString(R.string.theme_web_url_firstpage);
        return entranceTheme;
    }

    /**
     * Returns null unless the mother wallpaper image exists as a regular file under
     * WallpaperConfig.localDir, so callers have to handle null; otherwise the entry uses id -1001,
     * the image path as both path and preview, and state 5.
     */
    public static ThemeBean createMotherWallpaperTheme() {
        Context context = HitapApp.getInstance().getApplicationContext();
        //母体壁纸，特殊处理，不存在theme表中
        ThemeBean motherWallpaper = null;
        String motherWallpaperPath = WallpaperConfig.localDir + "wallpaper_bg_mother";
        File imageFo = new File(motherWallpaperPath);
        if (imageFo.exists() && imageFo.isFile()) {
            motherWallpaper = new ThemeBean();
            motherWallpaper.themeId = "-1001";
            motherWallpaper.themeType = 2;
            motherWallpaper.themePath = WallpaperConfig.localDir + "wallpaper_bg_mother";
            motherWallpaper.showName = context.getString(R.string.wallpaper_theme_name);
            motherWallpaper.previewUrl = motherWallpaper.themePath;
            motherWallpaper.packageDownloadUrl = context.getString(R.string.theme_web_url_firstpage);
            motherWallpaper.state = 5;
        }
        return motherWallpaper;
    }

    /**
     * Always returns a new entry with id -1000 whose path is ThemeEnv.qThemeDir, the directory the
     * base config methods extract into and the path isCurrentTheme compares against for type 3.
     */
    public static ThemeBean createDefaultTheme() {
        Context context = HitapApp.getInstance().getApplicationContext();
        //qwerty主题，特殊处理，不存在theme表中
        ThemeBean defaultTheme;
        defaultTheme = new ThemeBean();
        defaultTheme.themeId = "-1000";
        defaultTheme.themeType = 3; //表示是默认QWERTY主题
        defaultTheme.themePath = ThemeEnv.qThemeDir;
        defaultTheme.showName = context.getResources().getString(R.string.default_theme_name);
        defaultTheme.previewUrl = context.getResources().getString(R.string.default_theme_preview);
        defaultTheme.packageDownloadUrl = context.getString(R.string.theme_web_url_firstpage);
        defaultTheme.state = 5;
        return defaultTheme;
    }

    /**
     * Decides, by theme type, whether the entry matches inputState.currentThemeName; types other
     * than 1, 2, 3 and 5 always give false, and theme itself must not be null.
     */
    public static boolean isCurrentTheme(ThemeBean theme) {
        boolean result = false;
        if (theme.themeType == 2) {
            String currThemeId = HitapApp.getInstance().inputState.currentThemeName.get();
            String motherWallpaperPath = WallpaperConfig.localDir + "wallpaper_bg_mother";
            // Type 2 matches only while the current name is the .wallpaper marker and the entry
            // points at the mother wallpaper file used by createMotherWallpaperTheme.
            if (currThemeId.equals(".wallpaper") && theme.themePath.equals(motherWallpaperPath)) {
                result = true;
            }
        } else if (theme.themeType == 1 ||
                theme.themeType == 5) {
            String currThemeId = HitapApp.getInstance().inputState.currentThemeName.get();
            String themePath = theme.themePath;
            if (!TextUtils.isEmpty(themePath)) {
                // Takes the last path segment and drops its last 5 characters, the length of
                // .mobi; e.g. dir/123.mobi gives 123, which matches once initBaseConfig has set
                // currentThemeName to 123 for a theme saved at downloadTempDir + 123.mobi.
                String[] paths = themePath.split("/");
                String name = paths[paths.length - 1];
                name = name.substring(0, name.length() - 5);
                if (currThemeId != null && name.equals(currThemeId)) {
                    result = true;
                }
            }
        } else if (theme.themeType == 3) {
            // The default theme counts as current when the current name is empty and the entry
            // points at ThemeEnv.qThemeDir.
            if ("".equals(HitapApp.getInstance().inputState.currentThemeName.get()) &&
                    ThemeEnv.qThemeDir.equals(theme.themePath)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Runs the install work on app.jobManager, not on the calling thread.
     */
    public static void loadTheme(final HitapApp app) {
        HitapLog.logInfo(TAG, "loadTheme");
        KeyboardPrefs inputState = app.inputState;
        // The job receives the app's KeyboardPrefs so it can clear and then set themeReady around
        // its work.
        ThemeLoadTask job = new ThemeLoadTask(app, inputState);
        app.jobManager.addJobInBackground(job);
    }

    /**
     * First-launch setup, run from ThemeLoadTask: it records the version code, extracts base and
     * language resources into ThemeEnv.qThemeDir, applies the bundled current theme if a .cur
     * asset names one, and registers each other bundled .mobi in ThemeDatabase. Each stage has its
     * own try block, so a caught failure in one is printed and the next stage still runs.
     */
    public static void initBaseConfig(Context context) {
        HitapLog.logInfo(TAG, "init base config");
        AppPrefs.getInstance();
        // Stored before anything else so that a later updateBaseConfig can compare against this
        // version.
        AppPrefs.setIntRes(R.string.pref_version_code, AppUtils.getVersionCode(context));
        String tempPrefix = ThemeEnv.screenSize;
        final String defThemePath = ThemeEnv.qThemeDir;
        File defThemeFile = new File(defThemePath);
        // The extraction target has to exist before ThemeExtractor writes into it.
        if (!defThemeFile.exists()) {
            defThemeFile.mkdirs();
        }
        ServerUrls.isDebugBuild();
        boolean ret = false;
        try {
            String basePath = ThemeEnv.themeDir + "base_resource.res";
            // The descriptor is opened only to read the asset's length, which decryptStream
            // receives as the original size; openFd throws for compressed assets, and that
            // IOException skips the base extraction and leaves ret false.
            AssetFileDescriptor afd = context.getAssets().openFd("base_resource.res");
            long origFsize = afd.getLength();
            afd.close();
            FileCrypto.decryptStream(context.getAssets().open("base_resource.res"), basePath,
                    FileCrypto.getKeyHash(), origFsize);
            String assetPath = com.dalrizo.sdnewew.settings.util.FileUtils.getFileNameWithoutExtension("base_resource.res") + "/";
            ret = ThemeExtractor.extractThemeFile(context, tempPrefix, basePath,
                    defThemePath, ThemeEnv.isTablet, assetPath, DeviceUtils.isArmCpu);
            // The decrypted copy is only a staging file and is removed once it has been extracted.
            new File(basePath).delete();
        } catch (IOException e1) {
            e1.printStackTrace();
            HitapLog.logInfo(TAG, "api is not test, extract en_theme.q failue!");
        }
        HitapLog.logInfo(TAG, "api is not test, extract en_theme.q result : " + ret);
        try {
            // Every .q asset goes through the same decrypt, extract, clean, delete sequence into
            // the same qThemeDir; an IOException ends the loop, so assets listed after a failing
            // one are not processed.
            for (String assetName : context.getAssets().list("")) {
                if (assetName.endsWith(".q")) {
                    ServerUrls.isDebugBuild();
                    String localTheme = ThemeEnv.themeDir + assetName;
                    AssetFileDescriptor afd = context.getAssets().openFd(assetName);
                    long origFsize = afd.getLength();
                    afd.close();
                    FileCrypto.decryptStream(context.getAssets().open(assetName), localTheme,
                            FileCrypto.getKeyHash(), origFsize);
                    String assetPath = com.dalrizo.sdnewew.settings.util.FileUtils.getFileNameWithoutExtension(localTheme) + "/";
                    ThemeExtractor.extractThemeFile(context, tempPrefix, localTheme,
                            defThemePath, ThemeEnv.isTablet, assetPath, DeviceUtils.isArmCpu);
                    // Passes the asset name so that the part before _theme.q can be handed to
                    // ThemeCleaner.
                    cleanupThemeResources(context, assetName);
                    new File(localTheme).delete();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        String curMobiName = null;
        ArrayList<String> mobiNameList = new ArrayList<String>();
        try {
            //判断是否有.cur文件,.cur文件名对应当前主题.
            String[] fileNames = context.getAssets().list("");
            for (String fileName : fileNames) {
                if (fileName.endsWith(".cur")) {
                    curMobiName = fileName.replace(".cur", "");
                    curMobiName += (".mobi");
                }
                if (fileName.endsWith(".mobi")) {
                    mobiNameList.add(fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //先处理当前主题
            if (curMobiName != null) {
                // Removed from the list so the loop below does not copy and save the current theme
                // a second time.
                mobiNameList.remove(curMobiName);
                String mobiName = curMobiName;
                mobiName = mobiName.replace(".mobi", "");
                // Names follow id_showName: for 123_Blue_Sky.mobi the split gives themeId 123, and
                // removing 123_ leaves showName Blue_Sky.
                String[] mobiNames = mobiName.split("_");
                String themeId = mobiNames[0];
                String showName = mobiName.replace(themeId + "_", "");
                // customThemeDir is rebuilt from scratch as a scaled copy of qThemeDir and only
                // then overlaid with the package; if the copy or the scaling fails, the theme is
                // neither applied nor saved.
                ZipUtil.deleteRecursively(new File(ThemeEnv.customThemeDir));
                if (FileUtils.copyDirectory(ThemeEnv.qThemeDir, ThemeEnv.customThemeDir)
                        && ThemeResources.scaleTheme(ThemeEnv.customThemeDir)) {
                    String previewPath = ThemeEnv.downloadTempDir + themeId + "_square_preview.jpg";
                    File f = new File(ThemeEnv.downloadTempDir + themeId
                            + ".mobi");
                    // A stale package with the same id is removed before the asset is copied into
                    // downloadTempDir.
                    if (f.exists()) {
                        f.delete();
                    }
                    FileUtils.copyAsset(context, curMobiName, ThemeEnv.downloadTempDir, themeId + ".mobi");
                    // Stages the package at the fixed temp path, which installPcThemePackage then
                    // reads to fill customThemeDir.
                    installMobiTheme(ThemeEnv.downloadTempDir + themeId + ".mobi", context);
                    ThemeInstallService.installPcThemePackage(context
                            , ThemeEnv.tempDir + ThemeConfig.mobiThemeKey + ".mobi"
                            , ThemeEnv.customThemeDir, ThemeEnv.screenSize);
                    ThemeLoader.getInstance(context);
                    ThemeLoader.extractPreview(ThemeEnv.downloadTempDir + themeId + ".mobi", previewPath);

                    // The type is read from the staged temp copy, not from the downloadTempDir
                    // copy.
                    String themeType = ThemeTypeReader.readThemeType(ThemeEnv.tempDir + ThemeConfig.mobiThemeKey + ".mobi"); //读取主题类型
                    AppPrefs.getInstance();
                    AppPrefs.setThemeType(themeType);
                    // Applying a package theme turns the wallpaper theme off, both in the static
                    // flags and in AppPrefs.
                    FunnyIME.wallpaperThemeEnabled = false;
                    FunnyIME.pcThemeBitmapCut = false;
                    AppPrefs.getInstance();
                    AppPrefs.setWallpaperThemeEnable(false);
                    KeyboardPrefs inputState = HitapApp.getInstance().inputState;
                    // Setting both names to the id is what lets isCurrentTheme match the saved
                    // entry, whose path ends in the same id plus .mobi.
                    inputState.currentThemeName.set(themeId);
                    inputState.appliedThemeName.set(themeId);
                    ThemeLoader.getInstance().loadIconColor();
                    SharedPreferences preferences1 = PreferenceManager
                            .getDefaultSharedPreferences(context);
                    preferences1.edit().commit();

                    //将此主题插入到数据库中
                    ThemeBean theme = new ThemeBean();
                    theme.themeId = themeId;
                    theme.setState(5);
                    theme.previewUrl = previewPath;
                    theme.showName = showName;
                    theme.themePath = ThemeEnv.downloadTempDir + themeId + ".mobi";
                    theme.themeType = 5;
                    ThemeDatabase.getInstance().saveTheme(theme);
                    // updateBaseConfig later reads currentThemeId to reinstall this theme after an
                    // upgrade.
                    HitapApp.getInstance().inputState.currentThemeId.set(themeId);
                }
            }

            //处理其他
            for (String name : mobiNameList) {
                String mobiName = name;
                mobiName = mobiName.replace(".mobi", "");
                String[] mobiNames = mobiName.split("_");
                String themeId = mobiNames[0];
                String showName = mobiName.replace(themeId + "_", "");
                // Other bundled themes are only copied and registered, not applied; the whole loop
                // shares one try, so a failure stops the remaining entries.
                FileUtils.copyAsset(context, name, ThemeEnv.downloadTempDir, themeId + ".mobi");
                String previewPath = ThemeEnv.downloadTempDir + themeId + "_square_preview.jpg";
                ThemeLoader.getInstance(context);
                ThemeLoader.extractPreview(ThemeEnv.downloadTempDir + themeId + ".mobi", previewPath);
                ThemeBean theme = new ThemeBean();
                theme.themeId = themeId;
                theme.setState(5);
                theme.previewUrl = previewPath;
                theme.showName = showName;
                theme.themePath = ThemeEnv.downloadTempDir + themeId + ".mobi";
                theme.themeType = 5;
                ThemeDatabase.getInstance().saveTheme(theme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Upgrade setup, run from ThemeLoadTask when the version changed. It applies migrations keyed
     * on the stored version, refreshes base resources and the .q assets of installed languages,
     * and registers new bundled .mobi themes. It also recopies packages of already selected themes
     * and reinstalls the current theme into customThemeDir.
     */
    public static void updateBaseConfig(Context context) {
        HitapLog.logInfo(TAG, "update base config");
        AppPrefs.getInstance();
        ThemeDatabase mm = ThemeDatabase.getInstance();
        // Read before setIntRes below overwrites it with the new version; it is -1 when nothing
        // was stored, which also passes the below-85 check.
        int oldVer = AppPrefs.getIntResPref(R.string.pref_version_code, -1);
        // On non-ARM devices, upgrading from a stored version below 85 marks every stored language
        // as using the x86 lexicon and deletes the .so files in libsDir.
        if (!DeviceUtils.isArmCpu) {
            if (oldVer < 85) {
                List<LanBean> lans = mm.getLanguages();
                Iterator<LanBean> iterator = lans.iterator();
                while (iterator.hasNext()) {
                    LanBean lanBean = iterator.next();
                    lanBean.isLexiconX86 = true;

                }
                if (lans != null && lans.size() > 0) {
                    try {
                        mm.dbManager.saveOrUpdateAll(lans);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }

                String filePath = HitapApp.getInstance().appPaths.libsDir; //存放so的路径
                File f = new File(filePath);
                if (f.exists()) {
                    // SoFileFilter limits the deletion to .so names; listFiles can return null,
                    // for instance on an I/O error, which the check below covers.
                    File[] files = f.listFiles(new SoFileFilter());
                    if (files != null) {
                        for (File eachFile : files) {
                            if (eachFile != null && eachFile.exists()) {
                                eachFile.delete();
                            }
                        }
                    }
                }
            }
        }

        AppPrefs.setIntRes(R.string.pref_version_code, AppUtils.getVersionCode(context));
        String tempPrefix = ThemeEnv.screenSize;
        final String defThemePath = ThemeEnv.qThemeDir;
        File defThemeFile = new File(defThemePath);
        if (!defThemeFile.exists()) {
            defThemeFile.mkdirs();
        }
        ServerUrls.isDebugBuild();
        boolean ret = false;
        try {
            String basePath = ThemeEnv.themeDir + "base_resource.res";
            AssetFileDescriptor afd = context.getAssets().openFd("base_resource.res");
            long origFsize = afd.getLength();
            afd.close();
            FileCrypto.decryptStream(context.getAssets().open("base_resource.res"),
                    basePath, FileCrypto.getKeyHash(),
                    origFsize);
            String assetPath = com.dalrizo.sdnewew.settings.util.FileUtils.getFileNameWithoutExtension("base_resource.res") + "/";
            ret = ThemeExtractor.extractThemeFile(context, tempPrefix, basePath,
                    defThemePath, ThemeEnv.isTablet, assetPath, DeviceUtils.isArmCpu);
            new File(basePath).delete();
        } catch (IOException e1) {
            e1.printStackTrace();
            HitapLog.logInfo(TAG, "api is not test, extract base_resource.res failue!");
        }
        HitapLog.logInfo(TAG, "api is not test, extract base_resource.res result : " + ret);
        List<LanBean> list = mm.getLanguages();
        // With a null language list, no .q asset is refreshed.
        if (list != null) {
            try {
                for (String assetName : context.getAssets().list("")) {
                    if (assetName.endsWith(".q")) {
                        // The language code is the text before _theme.q, so en_theme.q gives en.
                        // Only installed languages are refreshed; membership uses LanBean.equals,
                        // with only abbreviation set on the probe.
                        String abb = assetName.substring(0, assetName.indexOf("_theme.q"));
                        LanBean re = new LanBean();
                        re.abbreviation = abb;
                        if (list.contains(re)) {
                            ServerUrls.isDebugBuild();
                            String localTheme = ThemeEnv.themeDir + assetName;
                            AssetFileDescriptor afd = context.getAssets().openFd(assetName);
                            long origFsize = afd.getLength();
                            afd.close();
                            FileCrypto.decryptStream(context.getAssets().open(assetName), localTheme,
                                    FileCrypto.getKeyHash(), origFsize);
                            String assetPath = com.dalrizo.sdnewew.settings.util.FileUtils.getFileNameWithoutExtension(localTheme) + "/";
                            ThemeExtractor.extractThemeFile(context, tempPrefix, localTheme,
                                    defThemePath, ThemeEnv.isTablet, assetPath, DeviceUtils.isArmCpu);
                            cleanupThemeResources(context, assetName);
                            new File(localTheme).delete();

                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ArrayList<String> mobiNameList = new ArrayList<String>();
        try {
            for (String assetName : context.getAssets().list("")) {
                if (assetName.endsWith(".mobi")) {
                    mobiNameList.add(assetName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Selected themes are loaded once and used by both passes below to split bundled packages
        // into new ones and ones already present.
        List<ThemeBean> themeBeans = DataManager.loadSelectedThemes();
        try {
            for (String name : mobiNameList) {
                String mobiName = name;
                mobiName = mobiName.replace(".mobi", "");
                String[] mobiNames = mobiName.split("_");
                String themeId = mobiNames[0];
                String showName = mobiName.replace(themeId + "_", "");
                ThemeBean bean = new ThemeBean();
                bean.themeId = themeId;
                // Only themes that are not yet selected are copied and saved; equality is tested
                // on a probe bean that carries only themeId.
                if (!themeBeans.contains(bean)) {
                    FileUtils.copyAsset(context, name, ThemeEnv.downloadTempDir, themeId + ".mobi");
                    String previewPath = ThemeEnv.downloadTempDir + themeId + "_square_preview.jpg";
                    ThemeLoader.getInstance(context);
                    ThemeLoader.extractPreview(ThemeEnv.downloadTempDir + themeId + ".mobi", previewPath);
                    ThemeBean theme = new ThemeBean();
                    theme.themeId = themeId;
                    theme.setState(5);
                    theme.previewUrl = previewPath;
                    theme.showName = showName;
                    theme.themePath = ThemeEnv.downloadTempDir + themeId + ".mobi";
                    theme.themeType = 5;
                    mm.saveTheme(theme);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Second pass over the assets: packages whose id is already selected are copied again
            // over the existing file in downloadTempDir, without touching their database entry.
            for (String name : context.getAssets().list("")) {
                if (name.endsWith(".mobi")) {
                    String mobiName = name;
                    mobiName = mobiName.replace(".mobi", "");
                    String[] mobiNames = mobiName.split("_");
                    String themeId = mobiNames[0];
                    ThemeBean bean = new ThemeBean();
                    bean.themeId = themeId;
                    if (themeBeans != null && themeBeans.contains(bean)) {
                        FileUtils.copyAsset(context, name, ThemeEnv.downloadTempDir, themeId + ".mobi");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyboardPrefs inputState = HitapApp.getInstance().inputState;
        String themeId = inputState.currentThemeId.get();
        // Id -1000 is the default theme from createDefaultTheme. When it is stored, the selected
        // themes are searched for one that isCurrentTheme accepts, and that entry's id replaces
        // it; if none matches, the default stays and nothing is reinstalled.
        if ("-1000".equals(themeId)) {
            ThemeBean cTheme = null;
            List<ThemeBean> themes = DataManager.loadSelectedThemes();
            for (ThemeBean theme : themes) {
                if (isCurrentTheme(theme)) {
                    cTheme = theme;
                    break;
                }
            }
            if (cTheme != null) {
                themeId = cTheme.themeId;
            }
        }
        HitapLog.logInfo(TAG, "themeId = " + themeId);
        // Any id other than -1000 rebuilds customThemeDir from qThemeDir, which has just been
        // re-extracted, before anything is installed over it.
        if (!"-1000".equals(themeId)) {
            ZipUtil.deleteRecursively(new File(ThemeEnv.customThemeDir));
            try {
                if (FileUtils.copyDirectory(ThemeEnv.qThemeDir, ThemeEnv.customThemeDir) &&
                        ThemeResources.scaleTheme(ThemeEnv.customThemeDir)) {
                    String tmpM = ThemeEnv.customThemeDir;
                    final String themeKey = tmpM;
                    // Id -1001 is the mother wallpaper entry; it goes to
                    // ThemeInstallService.prepareThemeInstall, and no package is installed.
                    if ("-1001".equals(themeId)) {
                        final String wallpaperPath = WallpaperConfig.entranceKey;
                        ThemeInstallService.prepareThemeInstall(context);
                        return;
                    }
                    final ThemeBean bean = DataManager.findTheme(themeId);
                    // An id that DataManager cannot find, or an entry without a path, ends the
                    // method with customThemeDir holding only the scaled base copy.
                    if (bean == null || bean.themePath == null) {
                        return;
                    }
                    // Same two-step install as on first launch: stage the package at the temp
                    // path, then let installPcThemePackage unpack it into customThemeDir.
                    installMobiTheme(bean.themePath, context);
                    ThemeInstallService.installPcThemePackage(context, ThemeEnv.tempDir + ThemeConfig.mobiThemeKey + ".mobi"
                            , themeKey, tempPrefix);
                    return;
                }
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Reduces the asset name to the part before _theme.q and passes it to ThemeCleaner; e.g.
     * en_theme.q gives pos 2 and en. Names without _theme.q (pos -1), names starting with it (pos
     * 0) and null are skipped.
     */
    private static void cleanupThemeResources(Context ctx, String fileName) {
        if (fileName != null) {
            fileName = com.dalrizo.sdnewew.settings.util.FileUtils.getFileName(fileName);
            int pos = fileName.indexOf("_theme.q");
            if (pos > 0) {
                fileName = fileName.substring(0, pos);
                ThemeCleaner.clean(ctx, fileName);
            }
        }
    }

    /**
     * Clears any earlier staged package, makes sure ThemeEnv.tempDir exists and extracts filePath
     * to tempDir + mobiThemeKey + .mobi. It returns the extraction result, which both callers here
     * discard before calling installPcThemePackage on that path.
     */
    private static boolean installMobiTheme(String filePath, Context context) {
        File f = new File(ThemeEnv.tempDir + ThemeConfig.mobiThemeKey + ".mobi");
        if (f.exists()) {
            f.delete();
        }
        File dir = new File(ThemeEnv.tempDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ServerUrls.isInternalBuild();
        ThemeLoader.getInstance(context);
        return ThemeLoader.extractFileToPath(filePath,
                ThemeEnv.tempDir + ThemeConfig.mobiThemeKey + ".mobi");
    }
}
