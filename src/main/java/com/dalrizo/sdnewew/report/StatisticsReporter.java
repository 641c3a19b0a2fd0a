/*
 * Base for the report types: a subclass supplies buildPayload and a file extension, and upload
 * posts the payload at once through an EncryptedRequest on the shared RequestQueues. When that
 * first post fails, ErrorForwarder calls saveReport, which writes the payload to a
 * sta-<millis><extension> file in the app files dir. uploadPendingReports later replays those
 * files one request each, deleting a file on success and keeping it on failure; sentFiles,
 * pendingCount and uploading track the replay. Subclasses must set any fields buildPayload reads
 * before calling upload.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.android.volley.Response;
import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.settings.image.RequestQueues;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public abstract class StatisticsReporter {

    protected Context context;
    /**
     * Names of saved files whose resend is in flight; a name is added after its request is queued
     * and removed by the success or failure listener.
     */
    List<String> sentFiles;
    /**
     * True while a resend batch runs; compareAndSet lets only one uploadPendingReports call start
     * a batch.
     */
    AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Counts the requests of the current batch that have not finished; the listener that brings it
     * to zero clears uploading.
     */
    AtomicInteger pendingCount = new AtomicInteger();
    /**
     * Holds the app's InputState, which LaunchStatistics reads for the current language and theme.
     */
    protected InputState requestQueue;
    private String url;

    public StatisticsReporter(Context context, String url) {
        this.context = context;
        requestQueue = HitapApp.getInstance().inputState;
        sentFiles = new ArrayList<>();
        this.url = url;
    }

    /**
     * Builds the payload and posts it once. If the post fails, the ErrorForwarder given this
     * payload writes it to a file through saveReport.
     */
    protected final void upload() {
        final JSONObject jsonObject = buildPayload();

        // A null payload ends the upload here, so nothing is sent and nothing is saved.
        if (jsonObject == null) {
            HitapLog.logInfo("AbstractStatistics", "jsonObject is null, can't be upload.");
            return;
        }

        // kept in memory; written to a file only if the upload fails
        Properties payload = new Properties();
        payload.put("statistics_content", jsonObject.toString());

        // start immediate upload
        sendRequest(jsonObject, null, null, payload);
    }

    /**
     * 重新提交本地保存的统计文件
     */
    public final void uploadPendingReports() {
        if (uploading.compareAndSet(false, true)) {
            Context context = this.context;
            String[] fileNames = context.getFilesDir().list(new ExtensionFilter(this));
            if (fileNames == null || fileNames.length <= 0) {
                uploading.set(false);
                return;
            }

            // Set to the full file count before the first request is queued; each file that
            // finishes or fails then decrements it.
            this.pendingCount.set(fileNames.length);
            TreeSet<String> treeSet = new TreeSet<>();
            // The TreeSet sorts the names, so files with same-length millisecond stamps go oldest
            // first, for example sta-100.launch before sta-200.launch.
            treeSet.addAll(Arrays.asList(fileNames));
            for (String fileName : treeSet) {
                // 该文件没传成功过
                final File file = new File(context.getFilesDir(), fileName);
                HitapLog.logInfo("AbstractStatistics",
                        "postReport, file path : " + file.getAbsolutePath());
                if (!sentFiles.contains(file.getName())) {
                    try {
                        Properties currentReport = new Properties();
                        FileInputStream inputStream = new FileInputStream(file);
                        try {
                            currentReport.load(inputStream);
                        } finally {
                            inputStream.close();
                        }

                        String value = currentReport.getProperty("statistics_content");
                        JSONObject jsonObject = new JSONObject(value);
                        // Subclass hook applied only to resends, letting a field be refreshed at
                        // resend time.
                        decoratePayload(jsonObject);
                        final Response.Listener<String> listener = new ReportSentListener(this, file);
                        final Response.ErrorListener errorListener = new ReportFailureListener(this, file);
                        // No payload is given, so a failed resend keeps the existing file instead
                        // of writing a second copy.
                        sendRequest(jsonObject, listener, errorListener, null);

                        sentFiles.add(file.getName());
                    } catch (Exception e) {
                        // A file that can't be read or parsed stays on disk and counts as finished
                        // for this batch.
                        sentFiles.remove(file.getName());
                        if (pendingCount.decrementAndGet() == 0)
                            uploading.set(false);
                    }
                }
            }
        }
    }

    protected void decoratePayload(JSONObject jsonObject) {}

    /**
     * Writes the given payload to the app files dir and returns the file name, or null if
     * writing failed.
     */
    final String saveReport(Properties payload) {
        String fileName = null;
        try {
            // The millisecond stamp orders saved files by time, and the extension ties each file
            // to this reporter's filter.
            fileName = "sta-" + System.currentTimeMillis() + getFileExtension();
            HitapLog.logInfo("AbstractStatistics", "fileName = "+fileName);
            File file = new File(context.getFilesDir(), fileName);
            FileOutputStream outputStream = new FileOutputStream(file.getAbsolutePath());
            try {
                payload.store(outputStream, "");
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            // Any write failure gives null, and the payload is not kept anywhere else.
            fileName = null;
            HitapLog.logException("AbstractStatistics", "an error occured while writing report file...", e);
        }
        return fileName;
    }

    protected abstract JSONObject buildPayload();

    protected abstract String getFileExtension();


    /**
     * payload is non-null only for first uploads, where listener and errorListener are null;
     * resends pass listeners and no payload.
     */
    private void sendRequest(JSONObject jsonObject, final Response.Listener<String> listener,
                             final Response.ErrorListener errorListener, Properties payload) {
        // Both callbacks are wrapped. The forwarders log first, and the error side also saves the
        // payload when one is given.
        EncryptedRequest encryptedRequest = new EncryptedRequest(this, url, new ResponseForwarder(this, listener),
                new ErrorForwarder(this, payload, errorListener), jsonObject);
        RequestQueues.getInstance().enqueueRequest(encryptedRequest);
    }

}
