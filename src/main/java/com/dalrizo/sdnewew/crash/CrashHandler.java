/*
 * Catches uncaught exceptions and turns each one into a crash report before passing it on. It
 * first saves stored expressions. It then builds the report from the innermost cause's message,
 * every stack trace in the chain, all Build fields, the app version and the current time. The
 * report is stored as a Properties file in app-private storage, read back by postReport and sent
 * as a JSON POST through a Volley queue; a successful response deletes the file through
 * DeleteReportCallback. After a five-second pause the throwable goes to defaultHandler, so context
 * and defaultHandler must both be assigned before any crash arrives.
 */
package com.dalrizo.sdnewew.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.android.volley.toolbox.JsonObjectRequest;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.settings.image.RequestQueues;
import com.dalrizo.sdnewew.ui.candidate.ExpressionStorage;
import com.dalrizo.sdnewew.util2.DateUtils;
import com.dalrizo.sdnewew.util2.DeviceUtils;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Properties;

import org.json.JSONObject;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    private CrashHandler() {
    }

    /**
     * Lazily creates the one shared instance on first call.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Used to find the app version and to write and locate report files under getFilesDir.
     */
    public Context context;

    /**
     * Receives every throwable after the report work, including the null case.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Shared between uncaughtException and saveReportFile, so it must be filled before saving;
     * each crash overwrites the same five keys.
     */
    private Properties properties = new Properties();

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        HitapLog.logInfo("CrashHandler", "handler uncaught exception");

        // Expressions are saved first, before report building can throw.
        ExpressionStorage.getInstance();
        ExpressionStorage.saveExpressions();

        // With no throwable there is nothing to report, so only the pause and hand-off run.
        if (ex == null) {
            //        sleep for a while
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                HitapLog.logException("CrashHandler", "Error : ", e);
            }

            defaultHandler.uncaughtException(thread, ex);
            return;
        }

        // Walks to the innermost cause for the title, e.g. a RuntimeException wrapping
        // IOException("disk full") gives "disk full".
        Throwable cause = ex;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        String title = cause.getMessage();
        // Properties extends Hashtable, which rejects null values, so a missing message becomes an
        // empty string.
        if (title == null) {
            title = "";
        }
        HitapLog.logInfo("CrashHandler", "handler exception");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        // Appends each nested cause's full trace after the outer trace, outermost cause first.
        for (cause = ex.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }

        final String baseInfo = collectDeviceInfo();
        final String log = stringWriter.toString();
        printWriter.close();

        final String time = DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
        final String versionName = getVersionName(context);
        properties.put("error_version", versionName);
        properties.put("error_time", time);
        properties.put("error_title", title);
        properties.put("error_baseinfo", baseInfo);
        properties.put("error_log", log);
        // save file and post error data
        String filePath = saveReportFile();
        // saveReportFile returns a bare name written by openFileOutput, so it is resolved against
        // getFilesDir; null means writing failed and upload is skipped.
        if (filePath != null) {
            File file = new File(context.getFilesDir(), filePath);
            if (file.exists()) {
                postReport(file);
            }
        }

        //        sleep for a while
        try {
            // postReport only enqueues the request, so this pause gives it time to go out before
            // defaultHandler takes over.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            HitapLog.logException("CrashHandler", "Error : ", e);
        }

        defaultHandler.uncaughtException(thread, ex);
    }

    /**
     * Reflects over Build's declared fields and writes one "NAME : value" line each; a field that
     * cannot be read is logged and skipped.
     */
    private static String collectDeviceInfo() {
        StringBuilder buffer = new StringBuilder();
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                buffer.append(field.getName() + " : " + field.get(null));
                buffer.append('\n');
            } catch (Exception e) {
                HitapLog.logException("CrashHandler", "Error while collect crash info", e);
            }
        }

        String result = buffer.toString();

        return result;
    }

    /**
     * Rebuilds the report from the file rather than from the properties field, then adds OS
     * release, manufacturer and model, and the hashed device id read at send time. The file is
     * deleted only on a successful response; parse, request or I/O errors are printed and the file
     * stays.
     */
    public final void postReport(File file) {
        HitapLog.logInfo("CrashHandler", "postReport, file path : " + file.getAbsolutePath());
        FileInputStream inputStream = null;
        try {
            Properties p = new Properties();
            inputStream = new FileInputStream(file);
            p.load(inputStream);

            String versionName = p.getProperty("error_version");
            String errorTitle = p.getProperty("error_title");
            String baseInfo = p.getProperty("error_baseinfo");
            String errorLog = p.getProperty("error_log");
            String dateTime = p.getProperty("error_time");

            DeleteReportCallback deleteReportCallback = new DeleteReportCallback(this, file);

            String osVersion = Build.VERSION.RELEASE;
            String deviceType = Build.MANUFACTURER + " " + Build.MODEL;
            String terminalId = DeviceUtils.getDeviceIdHash();

            String url = ServerUrls.errorLogUrl;

            try {
                JSONObject json = new JSONObject();
                json.put("errTitle", errorTitle);
                json.put("baseInfo", baseInfo);
                json.put("errLog", errorLog);
                json.put("versionName", versionName);
                json.put("os", osVersion);
                json.put("type", deviceType);
                json.put("dateTime", dateTime);
                json.put("terminalId", terminalId);

                // 1 is the POST request method
                JsonObjectRequest stringRequest = new JsonObjectRequest(1, url, json, new JsonResponseCallback(deleteReportCallback), new ErrorListener());

                RequestQueues.getInstance();
                RequestQueues.enqueueImageRequest(stringRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on every path, including after load failures.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the properties to crash-<millis>.cr, the suffix CrashReportFilter accepts, and
     * returns null if anything fails.
     */
    private String saveReportFile() {
        String reportFileName = null;
        try {
            reportFileName = "crash-" + System.currentTimeMillis() + ".cr";
            FileOutputStream fileOutputStream = context.openFileOutput(reportFileName, Context.MODE_PRIVATE);
            properties.store(fileOutputStream, "");
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            HitapLog.logException("CrashHandler", "an error occured while writing report file...", e);
            reportFileName = null;
        }
        return reportFileName;
    }

    /**
     * Returns null when the package lookup throws, since the exception is swallowed.
     */
    private static String getVersionName(Context context) {
        String versionName = null;
        try {
            String pkgName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }

        return versionName;
    }
}
