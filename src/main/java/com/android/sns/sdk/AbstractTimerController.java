package com.android.sns.sdk;

import java.util.Timer;

/**
 * 计时器: a repeating task that can be stopped and started again. start() schedules the last task
 * again with the same listener, delay and interval.
 */
public abstract class AbstractTimerController {

    protected Timer timer;

    private CallbackQueue.IndexCallback listener;
    private long delay;
    private long interval;

    public abstract void scheduleTask(CallbackQueue.IndexCallback listener, long delay, long interval);

    public abstract void stop();

    /**
     * Called by scheduleTask so that start() can schedule the same task again.
     */
    protected void keepTask(CallbackQueue.IndexCallback listener, long delay, long interval) {
        this.listener = listener;
        this.delay = delay;
        this.interval = interval;
    }

    /**
     * Restarts the kept task, stopping it first if it runs. Does nothing before the first
     * scheduleTask.
     */
    public synchronized void start() {
        if (listener == null) {
            return;
        }
        stop();
        scheduleTask(listener, delay, interval);
    }
}
