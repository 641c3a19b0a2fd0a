/*
 * Runnable that appends one batch of StopWatch CSV lines to the daily log file. When the write
 * throws IOException, the batch goes back into StopWatch.buffer, so the next flush from stop()
 * carries it again.
 */
package com.dalrizo.sdnewew.util2;

import android.util.Log;

import java.io.IOException;

final class FlushTask implements Runnable {
    final String message;

    FlushTask(String message) {
        this.message =  message;
    }

    @Override
    public void run() {
        try {
            StopWatch.writeToFile(message);
        } catch (IOException e) {
            Log.w("StopWatch", "flushToFile", e);
            try {
                // This is the same lock stop() holds while it drains the buffer, so the returned
                // lines and bufferedCount stay consistent.
                synchronized (StopWatch.buffer) {
                    StopWatch.buffer.append(message).append('\n');
                    StopWatch.bufferedCount++;
                }
            } catch( Exception e2) {
                Log.w("StopWatch", "flushToFile", e);
            }
        } catch(Exception ex) {
            Log.w("StopWatch", "flushToFile", ex);
        }
    }
}
