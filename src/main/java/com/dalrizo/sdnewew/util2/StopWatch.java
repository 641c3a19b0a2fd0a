/*
 * Times named operations and appends each result as a CSV line to a per-day file on /sdcard.
 * start() records wall-clock and nano time. stop() computes the milliseconds, logs slow runs, adds
 * a line to the shared static buffer, then drains the whole buffer into a FlushTask. FlushTask
 * calls writeToFile, which appends under a file lock and then prunes old files. Nothing is timed
 * or written unless the static enabled flag is true; that flag is read from debugFlag on the first
 * construction.
 */
package com.dalrizo.sdnewew.util2;

import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public final class StopWatch{
    private long startNanos = 0;
    private long endNanos = 0;
    private long elapsedMs = 0;

    private boolean running = false;
    private boolean stopped;
    private Date startTime;

    private String name = "";
    private String comment;

    public static String debugFlag = "false";
    /**
     * Null until the first constructor runs, and fixed after that, so debugFlag must be "true"
     * before any StopWatch is created.
     */
    private static Boolean enabled = null;

    private static int bufferSize = 20;
    private static int maxLogFiles = 5;
    static {
        // Randomizes the buffer's starting capacity: 20 times a factor in [1, 2), truncated, gives
        // 20 to 39 chars.
        bufferSize = (int)(bufferSize * (1 + Math.random()));
    }
    /**
     * One formatter is shared, and SimpleDateFormat is not thread-safe, so stop() formats under
     * its lock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
    public static StringBuffer buffer = new StringBuffer(bufferSize);
    public static int bufferedCount = 0;

    public StopWatch(String name) {
        this.name = name.trim();

        try {
            if (enabled == null) {
                if ("true".equals(debugFlag)) {
                    enabled = new Boolean(true);
                }
            }
        }finally{
            if(enabled == null){
                enabled = new Boolean(false); // default value
            }
        }
    }

    public final void start() {
        if (this.enabled.booleanValue()) {
            stopped = false;
            startTime = new Date();

            startNanos = System.nanoTime();
            elapsedMs = 0;
            running = true;
        }
    }

    public final void stop(String extraMsg) {
        if (this.enabled.booleanValue()) {
            this.comment = extraMsg;
            if (!enabled || stopped) {
                return;
            }

            long nTime = System.nanoTime();
            try {
                endNanos= nTime;
                running = false;
                long duration;

                if (running) {
                    duration = System.nanoTime() - startNanos;
                } else {
                    // start() zeroes elapsedMs, so it is computed here from the nano stamps. A
                    // start at 1,000,000,000 ns and a stop at 1,750,000,000 ns give 750 ms, which
                    // is over 500, so the run is also logged.
                    if (elapsedMs == 0) {
                        elapsedMs = (endNanos - startNanos) / 1000000L;
                    }
                    duration = elapsedMs;
                }

                if ((duration) > 500) {
                    String msg = name + " -- : " + duration;
                    Log.i("StopWatch", ">> END_" +msg);
                }

                // An empty name still gets the slow-run log line above, but no CSV record.
                if (name == null || name.length() == 0) {
                    return;
                }

                // startTime is null if stop runs without start; the current time then fills the
                // column.
                if (startTime == null) {
                    startTime = new Date();
                }

                String strStart;
                synchronized (dateFormat) {
                    strStart = dateFormat.format(startTime);
                }
                // The record layout is name,MM-dd HH:mm:ss,duration,comment, matching the header
                // that writeToFile puts in a new file.
                String strBuff = new StringBuffer(name)
                        .append(",").append(strStart)
                        .append(",").append(duration).append(",")
                        .append(comment == null ? "" : comment).toString();

                if(enabled) { // logging is enabled in current mode
                    String msg2Flush = null;

                    synchronized (buffer) {
                        if (strBuff != null) {
                            buffer.append(strBuff).append('\n');
                            bufferedCount++;
                        }

                        // Every stop drains the buffer completely, so each flush also carries any
                        // lines that FlushTask put back after a failed write.
                        try {
                            msg2Flush = buffer.toString();
                            buffer.delete(0, buffer.length());
                            bufferedCount = 0;
                        } catch (Exception e) {
                            Log.e("StopWatch","",e);
                        }
                    }

                    if (msg2Flush != null) { // flush to file in the background
                        TaskExecutor.runOnSerialPool(new FlushTask(msg2Flush));
                    }
                }
            } catch (Exception e) {
                Log.e("StopWatch","",e);
            }
        }
    }

    /**
     * Being static synchronized, this serializes writes from all threads of the process; the
     * FileLock below guards against other processes.
     */
    synchronized static void writeToFile(String string) throws IOException {
        if(enabled) {
            SimpleDateFormat fileNameDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            String strDate = fileNameDateFormat.format(new Date());
            // The date in the name gives one file per calendar day, and the names sort in date
            // order, which deleteOldFiles relies on.
            String filePath = "/sdcard" + File.separator + "StopWatch_" + strDate + ".csv";

            RandomAccessFile raf = null;
            FileLock fl = null;
            try {
                File newFile = new File(filePath);
                if (!newFile.exists()) {
                    newFile.createNewFile();
                }
                raf = new RandomAccessFile(newFile, "rwd");

                try {
                    // If the lock cannot be taken, the write goes ahead without it.
                    fl = raf.getChannel().lock();
                } catch (Exception e1) {
                    Log.w("StopWatch", "", e1);
                }

                // An empty file reads back null, so the header goes at offset 0. Otherwise the
                // pointer moves to the end, so the new lines follow the existing ones.
                String line = raf.readLine();
                if (line == null) {
                    // This is only performed on file creation
                    raf.writeBytes("Action, Time, Duration(ms), Comment\n");
                } else {
                    raf.seek(raf.length());
                }
                raf.writeBytes(string);
            } finally {
                if (fl != null) {
                    try {
                        fl.release();
                    } catch (IOException e) {
                        Log.e("StopWatch","",e);
                    }
                }

                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        Log.e("StopWatch","",e);
                    }
                }
            }

            // Pruning runs only after the write finished without throwing, and while the class
            // lock is still held.
            deleteOldFiles("/sdcard/");
        }
    }

    private static void deleteOldFiles(String root) {
        try {
            if(root.length() == 0) {
                return;
            }

            File dir = new File(root);
            if(dir.isDirectory()) {
                FilenameFilter filter = new StopWatchFileFilter();
                // Files are sorted by name, which holds the date, and the oldest length - 5 are
                // deleted: 7 files delete 2.
                File [] files = dir.listFiles(filter );
                Arrays.sort(files);

                if(files.length > maxLogFiles) {
                    int deleteCount = files.length - maxLogFiles;

                    for(int i=0; i<deleteCount; i++) {
                        Log.i("StopWatch", "delete file:"+files[i].getName());
                        files[i].delete();
                    }
                }
            }
        } catch(Exception e) {
            Log.w("StopWatch","",e);
        }
    }
}
