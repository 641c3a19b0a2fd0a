package com.dalrizo.sdnewew.util2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work one task at a time, in the order it was handed in.
 */
public final class TaskExecutor {
    private static final ExecutorService serialPool = Executors.newSingleThreadExecutor();

    public static void runOnSerialPool(Runnable task) {
        serialPool.execute(task);
    }
}
