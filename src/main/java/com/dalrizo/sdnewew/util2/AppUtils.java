/*
 * Static helpers for this app's identity, for opening other apps and system screens, and for
 * tracking launches. Most methods take a Context, either passed in or from the HitapApp instance.
 * They then either query PackageManager and ActivityManager, or build an Intent and start or
 * broadcast it. The version helpers compare the version code stored in AppPrefs, where -1 means
 * nothing is stored, with the installed code from getVersionCode. The store and uninstall helpers
 * throw checked exceptions on empty package names, and openGooglePlay turns a store failure into a
 * toast.
 */
package com.dalrizo.sdnewew.util2;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.error.InputException;
import com.dalrizo.sdnewew.error.LookupException;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.wallpaper.SystemPropertyReader;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class AppUtils {

    private static final String logTag = AppUtils.class.getSimpleName();

    /**
     * Matches this process's pid against ActivityManager's list of running app processes and
     * returns that entry's name. When no entry matches, the result is an empty string rather than
     * null.
     */
    public static String getProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses()) {
            if (processInfo.pid == myPid)
                return processInfo.processName;
        }
        return "";
    }

    public static void createShortcut(String appName) {
        Context context = HitapApp.getInstance();

        // Asks the launcher, by broadcast, to add a home-screen shortcut labelled appName, drawn
        // with the logo resource, that opens this app.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // False asks the launcher not to add a second shortcut when one with the same name and
        // intent already exists.
        intent.putExtra("duplicate", false);

        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
                R.drawable.logo);

        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        // The shortcut target is the package's own launch intent, so tapping it opens the app as
        // its launcher icon would.
        Intent shortcutIntent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());

        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        context.sendBroadcast(intent);
    }

    /**
     * Sends the matching uninstall broadcast. The name and launch intent must equal those given to
     * createShortcut for the launcher to find the shortcut to remove.
     */
    public static void removeShortcut(String appName) {
        Context context = HitapApp.getInstance();

        Intent intent = new Intent();

        intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        Intent shortcutIntent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        context.sendBroadcast(intent);
    }

    public static boolean isSettingsRunning() {
        Context ctx = HitapApp.getInstance().getApplicationContext();
        ActivityManager myManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested, and its top activity alone decides the result.
        List<RunningTaskInfo> runningTaskInfo = myManager.getRunningTasks(1);
        if (!runningTaskInfo.isEmpty()) {
            String topClassName = runningTaskInfo.get(0).topActivity
                    .getClassName();
            // Matching is by prefix, so an activity in any subpackage of the settings UI package
            // also counts as running.
            if (topClassName.startsWith("com.dalrizo.sdnewew.settings.ui")) {
                HitapLog.logInfo(logTag, "checkIsRunning:" + topClassName);
                return true;
            }
        }
        return false;
    }

    public static String getAppLabel() {

        try {
            Context ctx = HitapApp.getInstance().getApplicationContext();
            ActivityManager myManager = (ActivityManager) ctx
                    .getSystemService(Context.ACTIVITY_SERVICE);

            // The label comes from the package of the most recent task's base activity, not its
            // top activity.
            List<RunningTaskInfo> runningTaskInfo = myManager.getRunningTasks(1);

            if (!runningTaskInfo.isEmpty()) {
                // If the package lookup fails, getPackageInfoOrNull yields null and the field
                // access below throws. The catch turns that into a null return, as it does for any
                // other failure here.
                PackageInfo pckInfo = getPackageInfoOrNull(ctx,
                        runningTaskInfo.get(0).baseActivity.getPackageName());
                ApplicationInfo appInfo = pckInfo.applicationInfo;

                PackageManager pm = ctx.getPackageManager();
                String applicationName = pm.getApplicationLabel(appInfo)
                        .toString();
                return applicationName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getVersionName(Context context) {
        String appVersion = null;

        try {
            // This app's own versionName, or null when the package lookup throws.
            appVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersion;
    }

    public static String getChannel(Context context) {
        String realChannel = "";
        try {
            String packageName = context.getPackageName();
            // Reads the JIAYUNET_CHANNEL manifest meta-data of this package as text. A missing
            // meta-data bundle, a missing key or a lookup failure all give an empty string, and a
            // non-string value is converted with toString.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
            Object object = appInfo.metaData != null ? appInfo.metaData.get("JIAYUNET_CHANNEL") : null;//channel key
            if (object != null) {
                realChannel = object.toString();
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return realChannel;
    }

    /**
     * Returns null instead of throwing when the package is not installed, so callers must check
     * the result.
     */
    private static PackageInfo getPackageInfoOrNull(Context context,
                                                    String packageName) {
        PackageInfo packageInfo = null;

        PackageManager pckManager = context.getPackageManager();
        try {
            packageInfo = pckManager.getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }


    public static String getMetaDataInt(Context context, String metaKey) {
        String val = "";
        try {
            String packageName = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 for a missing key, so an absent entry returns "0". Appending
            // the int to the empty string turns it into text.
            int objInt = appInfo.metaData.getInt(metaKey);
            val = val + objInt;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return val;
    }


    public static int getVersionCode(Context context) {

        int appVersion = -1;
        try {
            // The -1 start value is what callers get if the lookup throws. hasVersionUpgraded then
            // reports no upgrade, since -1 is never greater than a stored code of zero or more.
            appVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (NameNotFoundException e) {

            e.printStackTrace();
        }
        return appVersion;
    }

    public static void openGooglePlay(Context context, String packageName) {
        try {
            // A LookupException from gotoGooglePlay, raised for an empty name or when no store
            // activity resolves, is shown as a toast instead of propagating.
            AppUtils.gotoGooglePlay(context, packageName);
        } catch (LookupException e) {
            e.printStackTrace();
            ToastUtil.show(context, R.string.no_correct_market);
        }
    }


    public static void openFacebook(Context context) {

        try {
            // Any failure to start the activity is dropped without notice.
            context.startActivity(getFacebookIntent());
        } catch (Exception e) {
        }

    }

    public static Intent getFacebookIntent() {
        final String fbId = HitapApp.getInstance().getString(R.string.follow_our_fb_id);
        Intent intent = null;
        boolean isInstalled = isPackageInstalled(HitapApp.getInstance(), "com.facebook.katana");
        if (isInstalled) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("fb://page/" + fbId));
        }
        else {
            Uri uri = Uri.parse("https://www.facebook.com/" + fbId);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        // NEW_TASK is added in both branches because the intent may be started from the
        // application context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    public static void sendFeedbackEmail(Context context) {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The Mi build sends to
        // its own feedback address instead of the default one.
        Intent i = new Intent(Intent.ACTION_SENDTO);
        String strEmail = context.getString(R.string.app_feedback_email);
        i.setData(Uri.parse("mailto:" +
                ((isMiBuild()) ? context.getString(R.string.mi_app_feedback_email) : strEmail)));
        i.putExtra(Intent.EXTRA_SUBJECT, context
                .getString(R.string.setting_feedback_subject));

        String strCountry = Locale.getDefault().getCountry();
        String strAppVersion = AppUtils.getVersionName(context);
        String strLanguage = Locale.getDefault().getDisplayLanguage();

        // The body opens with blank lines for the user's message, followed by labelled lines for
        // country, brand, model, app version, language and OS release.
        i.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n"
                + context.getString(R.string.setting_feedback_country)
                + strCountry
                + "\n"
                + context.getString(R.string.setting_feedback_mobilebrand)
                + Build.BRAND + "\n"
                + context.getString(R.string.setting_feedback_mobilemodel)
                + Build.MODEL + "\n"
                + context.getString(R.string.setting_feedback_appversion)
                + strAppVersion
                + "\n"
                + context.getString(R.string.setting_feedback_mobilelanguage)
                + strLanguage + "\n"
                + context.getString(R.string.setting_feedback_mobileversion)
                + Build.VERSION.RELEASE);
        try {
            context.startActivity(i);
        } catch (Exception e) {
            // Shown when no app can take the email intent.
            ToastUtil.show(context, R.string.feedback_nouse_email);
        }
    }

    /**
     * goto google play according to the given package name
     *
     * @param pkgName
     * @throws LookupException
     */
    public static void gotoGooglePlay(Context context, String pkgName)
            throws LookupException {
        if (TextUtils.isEmpty(pkgName)) {
            throw new LookupException(
                    "goto google play error, package name is null.");
        }

        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The intent is pinned to the Play Store package and resolved before starting. A missing
        // store therefore raises LookupException rather than the exception startActivity would
        // throw.
        List<ResolveInfo> infos = context.getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.GET_INTENT_FILTERS);
        if (infos == null || infos.size() <= 0) {
            throw new LookupException(
                    "goto google play error, no activity to response this intent.");
        }

        context.startActivity(intent);
    }

    /**
     * check if globle marcket is available
     *
     * @return true if available, false otherwise
     */
    public static boolean isGooglePlayInstalled(Context context) {
        return AppUtils.isPackageInstalled(context, "com.android.vending");
    }

    /**
     * install the .apk file
     *
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Viewing the file with the package-archive MIME type hands it to the system installer.
        // NEW_TASK lets non-activity contexts start it.
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * uninstall package according to package name
     *
     * @param pkgName
     * @throws InputException
     */
    public static void uninstallPackage(Context context, String pkgName)
            throws InputException {
        if (TextUtils.isEmpty(pkgName)) {
            throw new InputException("package name is empty!");
        }

        // ACTION_DELETE with a package: URI opens the system uninstall prompt for that package.
        Uri uri = Uri.parse("package:" + pkgName);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True only for the fully mounted state; a read-only mount reports a different state and gives
     * false.
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState());
    }

    public static boolean isTopActivity(Context context, String className) {
        // A null name never matches. A null top activity name also gives false, because equals
        // fails against it.
        if (className == null) {
            return false;
        }

        String topActivityClassName = getTopActivityClassName(context);
        if (className.equals(topActivityClassName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the class name of the top activity of the most recent task, or null when there is
     * no task (the list is null, or empty when this app has no task open).
     */
    public static String getTopActivityClassName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of this app's ApplicationInfo. Any exception leaves the result
     * false.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            //no-op
        }
        return debuggable;
    }

    /**
     * A missing version-code preference reads as -1, which counts as a first launch.
     */
    public static boolean isFirstLaunch() {
        int storedVer = AppPrefs.getInstance().getIntResPref(
                R.string.pref_version_code, -1);
        return storedVer == -1;
    }

    public static boolean hasVersionUpgraded(Context context) {
        int storedVer = AppPrefs.getInstance().getIntResPref(
                R.string.pref_version_code, -1);
        int currentVer = AppUtils.getVersionCode(context);

        // Example: stored 12 and installed 13 give true. Equal codes give false. Stored -1 gives
        // false, because that case is a first launch, not an upgrade.
        return storedVer != -1 && currentVer > storedVer;
    }

    public static boolean isPackageInstalled(Context context, String targetPackage) {
        PackageManager pm = context.getPackageManager();
        // Scans every installed package in turn and stops at the first exact name match.
        List<PackageInfo> appInfoList = pm.getInstalledPackages(0);
        boolean flag = false;
        for (PackageInfo info : appInfoList) {
            if (info.packageName.equals(targetPackage)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Build variants are told apart only by the running package name.
     */
    public static final boolean isIndiaBuild() {
        return HitapApp.getInstance().getPackageName().equals("com.hitap.inputmethod.indic");
    }

    public static final boolean isMiBuild() {
        return HitapApp.getInstance().getPackageName().equals("com.hitap.inputmethod.mi");
    }


    public static boolean checkActivityAvailable(Context context, Intent i) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, 0);

        boolean available = list != null && list.size() != 0;
        if (!available) {
            // TextUtils.isEmpty(null) is true, so when nothing resolves the resource message is
            // the toast shown.
            if (TextUtils.isEmpty(null)) {
                Toast.makeText(context.getApplicationContext(),
                        R.string.msg_no_relative_activity, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context.getApplicationContext(), null,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return available;
    }


    /**
     * Falls back to 1 when the system property cannot be parsed as a number.
     */
    public static int getSdkVersion(){
        int version;
        try {
            version = SystemPropertyReader.getSdkVersion();
        } catch (NumberFormatException e){
            e.printStackTrace();
            version = 1;
        }
        return version;
    }


    /**
     * A collection is requested only when the SDK level read from the system property is below 19.
     */
    public static void gcIfOldAndroid(){
        int verSDK = SystemPropertyReader.getSdkVersion();
        if (verSDK < 19) {
            // Hint to the garbage collector on older platforms
            Runtime.getRuntime().gc();
        }
    }

}
