package com.dalrizo.sdnewew.util2;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IoUtils {
    /** Closes c, if not null, ignoring an error. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do when closing fails
            }
        }
    }
}
