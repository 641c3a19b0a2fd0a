/*
 * Turns a ThemeBean into a Params request and hands it to the theme install service. The theme
 * type picks one of three request shapes: type 3 uses fixed values, type 2 points at a custom
 * wallpaper file, and any other type must be a .mobi package whose file name becomes the theme
 * name. A null path, or a package path with no ".mobi", raises a LookupException that is caught at
 * the end, so nothing is sent. applyTheme is static and does not use the singleton.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.os.RemoteException;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.error.LookupException;
import com.dalrizo.sdnewew.service.IThemeInstallService;
import com.dalrizo.sdnewew.service.Params;
import com.dalrizo.sdnewew.settings.ThemeConfig;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;

/**
 * 应用主题
 */
public class ThemeApplier {
    private static ThemeApplier instance;

    private ThemeApplier() {
    }

    /**
     * 获取一个实例
     */
    public static ThemeApplier getInstance() {

        // Double-checked locking. The outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads that both passed the outer check from each
        // creating an instance.
        if (instance == null) {
            synchronized(ThemeApplier.class) {
                if (instance == null) {
                    instance = new ThemeApplier();
                }
            }
        }
        return instance;
    }

    /**
     * 应用主题
     */
    public static void applyTheme(IThemeInstallService themeInstallService, ThemeBean themeBean, String language, boolean needResement) {

        Params params = null;
        try {
            String path = themeBean.themePath;

            if (path == null) {
                // Thrown only to jump to the catch at the end, which prints it, so no request
                // reaches the service.
                throw new LookupException("theme path is null !");
            }

            // 系统皮肤
            if (themeBean.themeType == 3) {
                params = new Params();

                params.themeId = "-1000";
                params.type = 1;
                params.themeName = "";
                params.requestTag = language;
                // needResement true gives requestId 1, false gives 0; all three branches map it
                // the same way.
                params.requestId = !needResement ? 0 : 1;
                // A RemoteException from the service call is printed here and applyTheme returns
                // normally. The other two branches do the same.
                try {
                    themeInstallService.installTheme(params);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (themeBean.themeType == 2) {
                //自定义背景
                params = new Params();
                params.themeId = "-1001";
                params.sourcePath = path; // custom wallpaper file name
                params.targetPath = ThemeEnv.customThemeDir;
                params.resolution = ThemeEnv.screenSize;
                params.type = 2;
                params.themeName = ".wallpaper";
                params.requestTag = language;
                params.requestId = !needResement ? 0 : 1;
                try {
                    themeInstallService.installTheme(params);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {

                // Any occurrence of ".mobi" in the path passes this check. Without one, nothing is
                // installed.
                if (path.lastIndexOf(".mobi") == -1) {
                    throw new LookupException("theme path error!");
                }

                // The name is the text between the last separator and the last ".mobi". With
                // separator "/", "/themes/sky.mobi" gives "sky". With no separator, lastIndexOf
                // returns -1, so the name starts at index 0.
                String themeName = path.substring(path.lastIndexOf(ThemeEnv.fileSeparator) + 1, path.lastIndexOf(".mobi"));

                // The same temp target path is used for every .mobi theme; the real source goes in
                // packagePath.
                String filePath = ThemeEnv.tempDir + ThemeConfig.mobiThemeKey + ".mobi";
                params = new Params();
                params.themeName = themeName;
                params.themeId = themeBean.themeId;
                params.packagePath = themeBean.themePath;
                params.sourcePath = filePath;
                params.targetPath = ThemeEnv.customThemeDir;
                params.requestTag = language;
                params.resolution = ThemeEnv.screenSize;
                params.type = 3;
                params.requestId = !needResement ? 0 : 1;
                try {
                    themeInstallService.installTheme(params);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        } catch (LookupException e) {
            e.printStackTrace();
        }
    }
}
