/*
 * Stand-in for xUtils 2's com.lidroid.xutils.task.PriorityExecutor (the library is not served): a
 * fixed pool of worker threads that starts waiting PriorityAsyncTasks by their Priority.
 */
package com.lidroid.xutils.task;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A thread pool whose queue hands out the most urgent task first. */
public class PriorityExecutor extends ThreadPoolExecutor {

    public PriorityExecutor(int poolSize) {
        super(poolSize, poolSize, 1, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(16, new RunnableComparator()));
    }

    /** Orders PriorityAsyncTask runs by priority; other runnables count as DEFAULT. */
    private static final class RunnableComparator implements Comparator<Runnable> {
        @Override
        public int compare(Runnable a, Runnable b) {
            return rank(a) - rank(b);
        }

        private static int rank(Runnable r) {
            Priority p = r instanceof PriorityAsyncTask.Run ? ((PriorityAsyncTask.Run) r).priority() : null;
            return (p != null ? p : Priority.DEFAULT).ordinal();
        }
    }
}
