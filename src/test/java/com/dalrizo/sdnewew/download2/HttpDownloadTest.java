/*
 * Runs a JDK HttpServer on a loopback port, points the app's shared HttpUtils download at it, and
 * records every callback in a Recorder. The resume test seeds the target with the first 40000
 * bytes. It then checks that the request carries a Range starting there and that the finished file
 * equals the whole content. The cancel test is served by a handler that sends one block and then
 * blocks on the release latch, so the cancel lands mid-transfer. awaitMain idles the Robolectric
 * main looper between checks, so callbacks posted there reach the Recorder. stopServer releases
 * the latch too, so a blocked handler does not hold up shutdown.
 */
package com.dalrizo.sdnewew.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * File downloads through the app's shared HttpUtils (HttpClientHolder): a partial file is resumed
 * with a Range request, and a cancel stops a running download.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * startServer fills this with (i * 31) cut to a byte, so neighbouring bytes differ and a
     * misplaced range shows up as a content mismatch.
     */
    private final byte[] content = new byte[100000];
    /**
     * Each request's Range header in arrival order, with null when there is none. The server's
     * threads append to it.
     */
    private final List<String> ranges = new ArrayList<String>();
    /**
     * Count of one. SlowHandler waits on it after its first block, and both the cancel test and
     * stopServer count it down.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", new FileHandler());
        server.createContext("/slow", new SlowHandler());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Counting down before stopping lets a SlowHandler that is still waiting go on at once
        // instead of sitting out its 5 s timeout. A count already at zero is left unchanged.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void partialFileIsResumedWithRange() throws Exception {
        File target = new File(tmp.getRoot(), "down/lexicon.iw");
        target.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(target);
        // 40000 of the 100000 bytes are already on disk, so a resumed download should ask only for
        // the remaining 60000.
        out.write(content, 0, 40000);
        out.close();

        Recorder recorder = new Recorder();
        // The third argument is the xUtils autoResume flag: continue from the existing file's
        // length.
        HttpClientHolder.getInstance().httpUtils.download(base + "/file", target.getPath(), true, recorder);
        awaitMain(recorder, "success");

        // The existing length with an open end, exactly as the client sent it.
        assertEquals("bytes=40000-", ranges.get(0));
        assertEquals(target, recorder.result);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertEquals("start", recorder.events.get(0));
        // The server sent only 60000 bytes, yet the last reported total is the full 100000, so the
        // total counts the bytes already on disk.
        assertEquals(content.length, recorder.lastTotal);
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        File target = new File(tmp.getRoot(), "theme.q");
        Recorder recorder = new Recorder();
        HttpHandler<File> handler = HttpClientHolder.getInstance().httpUtils.download(base + "/slow",
                target.getPath(), false, recorder);
        // Once onLoading has been seen the transfer has begun, while the handler still holds back
        // everything after its first block.
        awaitMain(recorder, "loading");

        // The cancel comes before the latch opens, so the rest of the content is written only
        // after the client has cancelled.
        handler.cancel();
        release.countDown();
        awaitMain(recorder, "cancelled");

        assertFalse(recorder.events.contains("success"));
        assertFalse(recorder.events.contains("failure"));
        // The saved file stays shorter than the 100000 bytes announced, so the transfer did not
        // run to the end.
        assertTrue(target.length() < content.length);
    }

    /** Runs the main looper until the recorder has seen the event (5 s at most). */
    private static void awaitMain(Recorder recorder, String event) throws InterruptedException {
        // A wall-clock deadline is used because the download runs on other threads whose timing
        // varies.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Runs everything posted to the main looper so far, which lets callbacks delivered
            // there reach the recorder.
            shadowOf(Looper.getMainLooper()).idle();
            if (recorder.events.contains(event)) {
                return;
            }
            // A short pause gives the download threads time to post more work before the next
            // idle.
            Thread.sleep(10);
        }
        // The message lists the events seen so far, so a timeout shows how far the download got.
        throw new AssertionError("no " + event + " in " + recorder.events);
    }

    /** Keeps what the download reports, in order. */
    static final class Recorder extends DownloadCallback<File> {
        /**
         * Event names in the order the callbacks arrived; awaitMain polls this list.
         */
        final List<String> events = new ArrayList<String>();
        File result;
        long lastTotal;

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onLoading(long total, long current) {
            events.add("loading");
            // Only the latest total is kept.
            lastTotal = total;
        }

        @Override
        public void onCancelled() {
            events.add("cancelled");
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            events.add("success");
            // The File the download produced; the resume test checks that it is the target.
            result = responseInfo.result;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            events.add("failure");
        }
    }

    /** Serves content, or its tail for a "bytes=n-" Range. */
    final class FileHandler implements com.sun.net.httpserver.HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // For "bytes=40000-" the substring skips the six characters of "bytes=" and drops the
            // trailing dash, leaving 40000. The code expects the open-ended form only.
            int start = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            // Sends 206 with the tail's length for a range and 200 with the whole length
            // otherwise, matching the byte count written below.
            ex.sendResponseHeaders(range == null ? 200 : 206, content.length - start);
            OutputStream out = ex.getResponseBody();
            out.write(content, start, content.length - start);
            out.close();
        }
    }

    /** Sends a first block, then waits for the test before sending the rest. */
    final class SlowHandler implements com.sun.net.httpserver.HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            // The full length is announced, so the client expects 100000 bytes while only the
            // first 16384 arrive before the latch opens.
            ex.sendResponseHeaders(200, content.length);
            OutputStream out = ex.getResponseBody();
            out.write(content, 0, 16384);
            // Flushing pushes the first block out now, so the client sees progress while the
            // handler waits.
            out.flush();
            try {
                // Waits at most 5 s. The result is not checked, so the rest is written after a
                // timeout too.
                release.await(5, TimeUnit.SECONDS);
                // After the client has cancelled, this write can fail with the IOException caught
                // below.
                out.write(content, 16384, content.length - 16384);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            } catch (IOException e) {
                // the client went away after its cancel
            }
            // Ends the exchange whether or not the rest was sent.
            ex.close();
        }
    }
}
