package com.dalrizo.sdnewew.jobs;

import android.os.Handler;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * A job of the "init" group on the app's JobManager whose work (onInit) is handed to the thread
 * that created it.
 */
public class InitJob extends Job {
    /**
     * new Handler() binds to the Looper of the thread that constructs the job, so an InitJob must
     * be created on a thread that has one; onInit later runs on that thread.
     */
    private Handler handler = new Handler();

    private static Params initParams() {
        Params params = new Params(1);
        params.groupBy("init");
        params.setPersistent(false);
        return params;
    }

    public InitJob() {
        super(initParams());
    }

    @Override
    protected final RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    // Hands the work over to the handler's thread.
    @Override
    public void onRun() {
        final InitJob job = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                job.onInit();
            }
        });
    }

    /**
     * Does nothing here; overriding it is the way to run work on the handler's thread.
     */
    public void onInit() {
    }
}
