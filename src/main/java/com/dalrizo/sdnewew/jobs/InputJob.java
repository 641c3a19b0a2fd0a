package com.dalrizo.sdnewew.jobs;

import com.birbit.android.jobqueue.ab;
import com.birbit.android.jobqueue.ad;
import com.birbit.android.jobqueue.r;

/**
 * Same job setup as InitJob but tagged "input", and without the handler hand-off; subclasses
 * supply the work.
 */
public abstract class InputJob extends r {
    private static ab initParams() {
        ab params = new ab();
        params.c = "input";
        params.e = false;
        return params;
    }

    public InputJob() {
        super(initParams());
    }

    @Override
    protected final ad b() {
        return ad.b;
    }
}
