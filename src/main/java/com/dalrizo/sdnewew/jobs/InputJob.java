/*
 * Abstract base for non-persistent jobs at priority 1 in the job queue's "input" group, which the
 * queue runs one at a time; subclasses supply onRun.
 */
package com.dalrizo.sdnewew.jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

public abstract class InputJob extends Job {
    private static Params initParams() {
        Params params = new Params(1);
        params.groupBy("input");
        params.setPersistent(false);
        return params;
    }

    public InputJob() {
        super(initParams());
    }

    @Override
    protected final RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable cancels the job; it is never retried.
        return RetryConstraint.CANCEL;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }
}
