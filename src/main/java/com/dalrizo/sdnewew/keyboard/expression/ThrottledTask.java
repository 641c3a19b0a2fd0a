/*
 * Wraps a runnable with a synchronized running flag and two timestamps kept for callers; runTask
 * runs the task directly on the calling thread without checking any of them.
 */
package com.dalrizo.sdnewew.keyboard.expression;

public final class ThrottledTask {
    private boolean running;
    long lastEndTime;
    long lastRunTime;
    private Runnable task;

    public ThrottledTask(Runnable task) {
        this.task = task;
    }

    final synchronized boolean isRunning() {
        return this.running;
    }

    final synchronized void setRunning(boolean status) {
        this.running = status;
    }

    public final void runTask() {
        task.run();
    }
}
