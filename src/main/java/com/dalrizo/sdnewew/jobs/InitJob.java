package com.dalrizo.sdnewew.jobs;

import android.os.Handler;

import com.birbit.android.jobqueue.ab;
import com.birbit.android.jobqueue.ad;
import com.birbit.android.jobqueue.r;

public class InitJob extends r {
    /**
     * new Handler() binds to the Looper of the thread that constructs the job, so an InitJob must
     * be created on a thread that has one; onInit later runs on that thread.
     */
    private Handler handler = new Handler();

    private static ab initParams() {
        ab params = new ab();
        params.c = "init";
        params.e = false;
        return params;
    }

    public InitJob() {
        super(initParams());
    }

    @Override
    protected final ad b() {
        return ad.b;
    }

    // Hands the work over to the handler's thread.
    @Override
    public void a() {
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
