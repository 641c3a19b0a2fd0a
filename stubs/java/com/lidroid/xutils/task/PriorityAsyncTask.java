/*
 * Stand-in for xUtils 2's com.lidroid.xutils.task.PriorityAsyncTask (the library is not served):
 * work on an executor thread, its result handed to onPostExecute on the main thread, with a
 * priority and a cancel.
 */
package com.lidroid.xutils.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** One background job: doInBackground off the main thread, onPostExecute on it. */
public abstract class PriorityAsyncTask<Params, Progress, Result> {
    private static final PriorityExecutor DEFAULT_EXECUTOR = new PriorityExecutor(3);
    private static Handler mainHandler;

    private Priority priority;
    private volatile boolean cancelled;

    protected abstract Result doInBackground(Params... params);

    /** Runs on the main thread with the result, unless the task was cancelled. */
    protected void onPostExecute(Result result) {
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    /** Marks the task cancelled: onPostExecute will not run (mayInterrupt is not used). */
    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return true;
    }

    public PriorityAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    public PriorityAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        synchronized (PriorityAsyncTask.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        executor.execute(new Run(this, params));
        return this;
    }

    /** The worker-thread part; posts the result back to the main thread. */
    static final class Run implements Runnable {
        final PriorityAsyncTask<Object, ?, Object> task;
        final Object[] params;

        @SuppressWarnings("unchecked")
        Run(PriorityAsyncTask<?, ?, ?> task, Object[] params) {
            this.task = (PriorityAsyncTask<Object, ?, Object>) task;
            this.params = params;
        }

        Priority priority() {
            return task.priority;
        }

        @Override
        public void run() {
            if (task.cancelled) {
                return;
            }
            final Object result = task.doInBackground(params);
            mainHandler.post(new Post(task, result));
        }
    }

    /** The main-thread part. */
    private static final class Post implements Runnable {
        final PriorityAsyncTask<Object, ?, Object> task;
        final Object result;

        Post(PriorityAsyncTask<Object, ?, Object> task, Object result) {
            this.task = task;
            this.result = result;
        }

        @Override
        public void run() {
            if (!task.cancelled) {
                task.onPostExecute(result);
            }
        }
    }
}
