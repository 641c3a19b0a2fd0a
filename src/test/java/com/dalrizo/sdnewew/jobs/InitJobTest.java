package com.dalrizo.sdnewew.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrizo.sdnewew.HitapApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An init job submitted to the app's job queue runs its work on the thread that made it.
 */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    @Test
    public void onInitRunsOnTheThreadThatMadeTheJob() throws Exception {
        HitapApp app = (HitapApp) RuntimeEnvironment.getApplication();
        RecordingJob job = new RecordingJob();
        app.jobManager.addJobInBackground(job);

        long end = System.currentTimeMillis() + 10000;
        while (job.thread == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Looper.getMainLooper().getThread(), job.thread);
    }

    /** Records the thread that onInit runs on. */
    static final class RecordingJob extends InitJob {
        volatile Thread thread;

        @Override
        public void onInit() {
            thread = Thread.currentThread();
        }
    }
}
