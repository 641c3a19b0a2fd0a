/*
 * Tests for reporting. A statistics step is posted as a "content" form field to report/transform.
 * An uncaught crash is posted as JSON to report/error and then passed on to the handler that
 * stands in for the platform's. A report that fails to send stays as a ".active" file until
 * ReportUploader.sendAllReports delivers it, and two notification reports that fail are each kept
 * as Properties files. Every test shares one StubServer, which setUp resets, and waits by polling:
 * it runs the main looper and then sleeps.
 */
package com.dalrizo.sdnewew.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.stubserver.StubServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Statistics and crash reports reach the server; failed ones are kept and sent later. */
@RunWith(RobolectricTestRunner.class)
public class ReportUploadTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The server is shared, so it is reset to keep posts from earlier tests out of the counts,
        // and report URLs are pointed at it before any report is made.
        server = StubServer.shared();
        server.reset();
        ServerUrls.setBaseUrl(server.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void statisticsReportReachesServer() throws Exception {
        ActiveStatistics.getInstance(context).reportStep(1);

        // Up to 250 rounds of about 20 ms, roughly 5 s, stopping early once a post arrives.
        for (int i = 0; i < 250 && server.posted("report/transform").isEmpty(); i++) {
            idle();
        }
        assertEquals(1, server.posted("report/transform").size());
        JSONObject payload = new JSONObject(server.posted("report/transform").get(0).form().get("content"));
        assertEquals("1", payload.getString("step"));
        assertEquals("Android", payload.getString("systype"));
        // After a successful send, no ".active" file is left in the files directory.
        assertEquals(0, stored(".active").length);
    }

    @Test
    public void crashReportReachesServerAndPlatformHandlerRuns() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // The app must have installed its CrashHandler as the default handler before the test
        // runs.
        assertTrue(installed instanceof com.dalrizo.sdnewew.crash.CrashHandler);
        com.dalrizo.sdnewew.crash.CrashHandler handler = (com.dalrizo.sdnewew.crash.CrashHandler) installed;
        RecordingHandler platform = new RecordingHandler();
        // The platform handler would end the process; this one only records the crash.
        handler.defaultHandler = platform;

        // The exception escapes on a thread of its own, so it reaches the default handler rather
        // than the test thread.
        Thread crashing = new Thread(new CrashingRunnable("keyboard failed"));
        crashing.start();
        for (int i = 0; i < 500 && (platform.caught == null || stored(".cr").length > 0); i++) {
            idle();
        }

        assertEquals(1, server.posted("report/error").size());
        // The crash report is a raw JSON body, not a form field as in the statistics report.
        JSONObject report = new JSONObject(server.posted("report/error").get(0).text());
        assertEquals("keyboard failed", report.getString("errTitle"));
        assertTrue(report.getString("errLog").contains("CrashingRunnable"));
        assertSame(crashing, platform.thread);
        assertEquals(0, stored(".cr").length);
    }

    @Test
    public void failedReportsAreKeptAndSentLater() throws Exception {
        server.setFailing(true);
        ActiveStatistics.getInstance(context).reportStep(2);
        // While the server fails, the report is kept as one ".active" file.
        for (int i = 0; i < 250 && stored(".active").length == 0; i++) {
            idle();
        }
        assertEquals(1, stored(".active").length);

        server.setFailing(false);
        HitapApp.getInstance().inputState.lastReportTime.set(-1L);
        ReportUploader.sendAllReports();
        // Waits until the resend removes the kept file.
        for (int i = 0; i < 250 && stored(".active").length > 0; i++) {
            idle();
        }

        assertEquals(1, server.posted("report/transform").size());
        JSONObject payload = new JSONObject(server.posted("report/transform").get(0).form().get("content"));
        assertEquals("2", payload.getString("step"));
        assertEquals(0, stored(".active").length);
    }

    @Test
    public void twoReportsFailingTogetherAreEachKept() throws Exception {
        server.setFailing(true);
        NotificationReport reporter = NotificationReport.getInstance(context);
        reporter.report("1", "3");
        reporter.report("1", "4");
        File dir = reporter.context.getFilesDir();
        // The extension comes from the reporter's own filter, and the wait lasts until two
        // separate files exist.
        for (int i = 0; i < 250 && dir.list(new ExtensionFilter(reporter)).length < 2; i++) {
            idle();
        }

        Set<String> steps = new HashSet<String>();
        for (String name : dir.list(new ExtensionFilter(reporter))) {
            Properties report = new Properties();
            FileInputStream in = new FileInputStream(new File(dir, name));
            report.load(in);
            in.close();
            // Each kept file is a Properties file whose statistics_content entry holds the
            // report's JSON.
            steps.add(new JSONObject(report.getProperty("statistics_content")).getString("step"));
        }
        // Comparing sets ignores file order. Both steps must be present, so neither report
        // overwrote the other.
        assertEquals(new HashSet<String>(Arrays.asList("3", "4")), steps);
    }

    private String[] stored(String extension) {
        String[] names = context.getFilesDir().list(new SuffixFilter(extension));
        // File.list returns null when the directory is missing or cannot be read, and an empty
        // array is returned instead.
        return names == null ? new String[0] : names;
    }

    private static void idle() throws InterruptedException {
        // Queued main-looper tasks run first, then the sleep gives background upload threads time
        // to work.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /** Report files with the given extension. */
    private static final class SuffixFilter implements FilenameFilter {
        private final String extension;

        SuffixFilter(String extension) {
            this.extension = extension;
        }

        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(extension);
        }
    }

    /** Throws on its own thread, as an app crash does. */
    private static final class CrashingRunnable implements Runnable {
        private final String message;

        CrashingRunnable(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            // The exception is unchecked, so it escapes run() and reaches the thread's
            // uncaught-exception handler.
            throw new IllegalStateException(message);
        }
    }

    /** Stands where the platform's handler would be. */
    private static final class RecordingHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Both fields are volatile because the crashing thread writes them and the test thread
         * reads them.
         */
        volatile Thread thread;
        volatile Throwable caught;

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            this.thread = thread;
            this.caught = ex;
        }
    }
}
