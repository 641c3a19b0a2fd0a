/*
 * Device, SIM, network and build facts, gathered from system services, manifest meta-data and
 * /proc/cpuinfo. Methods without a Context argument use the HitapApp instance's application
 * context. The CPU type is read once into a cached field. initCpuType must run before isArmCpu is
 * read, since the flag stays false until then. Several lookups catch exceptions and return an
 * empty string or null, while the telephony getters call their service directly.
 */
package com.dalrizo.sdnewew.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dalrizo.sdnewew.HitapApp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceUtils {

    private static final String logTag = DeviceUtils.class.getSimpleName();

    /**
     * Set only by initCpuType. It is false until that runs, and true when readCpuType reports ARM.
     */
    public static boolean isArmCpu;

    /**
     * Cache for readCpuType. Once set it is never null or empty, so later calls skip reading the
     * file.
     */
    private static String cpuType;


    /**
     * Joins the device id, ANDROID_ID and Build.SERIAL in that order and returns the library's
     * MD5-based file name for the result, so the same three values give the same hash. A null part
     * is appended as the text null.
     */
    public static String getDeviceIdHash() {
        Context appContext = HitapApp.getInstance().getApplicationContext();
        com.lidroid.xutils.cache.MD5FileNameGenerator md5Generator = new com.lidroid.xutils.cache.MD5FileNameGenerator();
        TelephonyManager imei = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = imei.getDeviceId();
        String androidId = Settings.System.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String serialNumber = Build.SERIAL;
        StringBuilder sb = new StringBuilder();
        sb.append(deviceId).append(androidId).append(serialNumber);
        HitapLog.logInfo(logTag, "deviceId = " + deviceId
                + " , androidId = " + androidId + " , serialNumber = "
                + serialNumber);
        return md5Generator.generate(sb.toString());
    }

    public static String getDeviceId2() {
        Context appContext = HitapApp.getInstance().getApplicationContext();
        TelephonyManager imei = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = imei.getDeviceId();
        return deviceId;
    }
    public static String getSimSerialNumber2() {
        Context appContext = HitapApp.getInstance().getApplicationContext();

        TelephonyManager telephonyMgr = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String simSerialNumber = telephonyMgr.getSimSerialNumber();
        return simSerialNumber;
    }
    public static String getAndroidId() {
        Context appContext = HitapApp.getInstance().getApplicationContext();
        String androidId = Settings.System.getString(
                appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * 返回当前程序版本名
     */
    public static String getAppVersionName(Context context) {
        // Any failure, not just a missing package, returns null.
        String versionName = null;
        try {
            // ---get the package info---
            String pkName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkName, 0);
            versionName = pi.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Same lookup as AppUtils.getChannel: the JIAYUNET_CHANNEL meta-data as text, or an empty
     * string when it is absent or the lookup fails.
     */
    public static String getChannel(Context context) {
        String realChannel = "";
        try {
            String packageName = context.getPackageName();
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


    public static String getSimCountryLower(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getSimCountryIso();
            // An empty or null SIM country falls back to the default locale's country. The value
            // is then lower-cased with US rules, so the result does not depend on the device
            // language. Any exception gives an empty string.
            if (TextUtils.isEmpty(simCountry)) {
                simCountry = Locale.getDefault().getCountry();
            }
            return simCountry.toLowerCase(Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getSimCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getSimCountryIso();
            // Unlike getSimCountryLower, there is no locale fallback: a null SIM country becomes
            // an empty string.
            if (simCountry == null) {
                simCountry = "";
            }
            return simCountry.toLowerCase(Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getNetworkOperator(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = mTelephonyManager.getNetworkOperatorName();
        return operator;
    }


    /**
     * Reads the JIAYUNET_APPID meta-data the same way getChannel reads the channel, giving an
     * empty string when it is absent.
     */
    public static String getAppId(Context context) {
        String realAppid = "";
        try {
            String packageName = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
            Object object = appInfo.metaData != null ? appInfo.metaData.get("JIAYUNET_APPID") : null;//appid key
            if (object != null) {
                realAppid = object.toString();
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return realAppid;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        // Manufacturer and model joined by one space.
        String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        return deviceModel;
    }


    @SuppressLint("NewApi")
    public static String getScreenSize(Context context) {
        // Width always comes from getMetrics, while the height source depends on the SDK level.
        // Below 13 it uses plain metrics; at 13 it calls getRealHeight through reflection; from 14
        // to 16 it calls getRawHeight through reflection; from 17 it uses getRealMetrics for the
        // full display height.
        int sdkVersionInt = Build.VERSION.SDK_INT;
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = 0;
        if (sdkVersionInt < 13) {
            screenHeight = dm.heightPixels;
        } else if (sdkVersionInt == 13) {
            try {
                Method mGetRealHeight = display.getClass().getMethod("getRealHeight");
                // If the reflective call fails, the height stays 0.
                screenHeight = (Integer) mGetRealHeight.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sdkVersionInt > 13 && sdkVersionInt < 17) {
            try {
                Method mGetRawH = display.getClass().getMethod("getRawHeight");
                screenHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sdkVersionInt >= 17) {
            display.getRealMetrics(dm);
            screenHeight = dm.heightPixels;
        }

        // The shorter side is written first, so a reading 1920 wide and 1080 high gives 1080X1920,
        // the same as in portrait.
        if (screenWidth > screenHeight) {
            return screenHeight + "X" + screenWidth;
        } else {
            return screenWidth + "X" + screenHeight;
        }
    }

    public static String getNetworkType2(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conManager.getActiveNetworkInfo();
        boolean is3g;
        String resultNetwork = "no_network";
        if (activeNetwork != null && activeNetwork.isConnected()) {
            String type = activeNetwork.getTypeName();
            // WIFI gives wifi. MOBILE with a non-empty default proxy host returns wrap at once,
            // before the radio type is examined. Any other connected type keeps the no_network
            // value.
            if ("WIFI".equalsIgnoreCase(type)) {
                resultNetwork = "wifi";
            } else if ("MOBILE".equalsIgnoreCase(type)) {
                // 区分出wap还是net连接.
                if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
                    return "wrap";
                } else {
                    // With no proxy, the radio type decides. EVDO revisions 0, A and B, the HSPA
                    // family, UMTS, eHRPD and LTE count as 3G. 1xRTT, CDMA, EDGE, GPRS, iDEN,
                    // unknown and any unlisted type count as 2G.
                    TelephonyManager mgrTel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    switch (mgrTel.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            is3g = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            is3g = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            is3g = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            is3g = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            is3g = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            is3g = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            is3g = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            is3g = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            is3g = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            is3g = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            is3g = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            is3g = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            is3g = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            is3g = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            is3g = true;
                            break;
                            //未知时默认为2g网络.
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            is3g = false;
                            break;
                    }
                    resultNetwork = (is3g) ? "3G" : "2G";
                }
            }
        } else {
            resultNetwork = "no_network";
        }
        return resultNetwork;
    }


    public static void initCpuType() {
        // The comparison ignores case, so X86 or any other type leaves the flag false.
        isArmCpu = "ARM".equalsIgnoreCase(readCpuType());
    }


    private static String readCpuType() {
        // A cached type is returned without reopening the file.
        if (!TextUtils.isEmpty(cpuType)) {
            return cpuType;
        }

        try {

            InputStream inputStream = new FileInputStream("/proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(inputStream);
            BufferedReader input = new BufferedReader(ir);

            String line = "";
            try {
                // Only lines that split into exactly two parts on colons are used, so a value that
                // itself contains a colon is skipped.
                while ((line = input.readLine()) != null) {
                    String[] pair = line.split(":");
                    if (pair.length != 2) {
                        continue;
                    }
                    String key = pair[0].trim();
                    String val = pair[1].trim();
                    // A Processor key, matched case-sensitively, marks ARM. A model name key whose
                    // value mentions Intel marks X86. Later lines overwrite earlier ones, so the
                    // last matching line wins.
                    if (key.compareTo("Processor") == 0) {
                        cpuType = "ARM";
                    } else if (key.compareToIgnoreCase("model name") == 0) {
                        if (val.contains("Intel")) {
                            cpuType = "X86";
                        }
                    }
                }
            } finally {
                // Closing in finally releases the file even when reading throws. The outer catch
                // then prints the error and falls through to the default.
                input.close();
                ir.close();
                inputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no line matched or the file could not be read, the type defaults to ARM.
        if (cpuType == null) {
            cpuType = "ARM";
        }
        return cpuType;
    }


}
