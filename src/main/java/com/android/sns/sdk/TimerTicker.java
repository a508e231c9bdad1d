/*
 * A singleton tick source that runs a java.util.Timer and reports a rising tick index, starting at
 * 0, to one IndexCallback. scheduleTask hands its arguments to keepTask, then starts a new
 * TickTask on a new Timer. stop cancels that timer only while the current task is marked running.
 */
package com.android.sns.sdk;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTicker extends AbstractTimerController {
    private TickTask tickTask;

    private TimerTicker() {
    }

    public static TimerTicker getInstance() {
        return TickerHolder.getInstance();
    }

    @Override
    public void scheduleTask(CallbackQueue.IndexCallback listener, long delay, long interval) {
        // Each call builds a new task and a new Timer and reassigns both fields, so stop reaches
        // only the most recent ones.
        keepTask(listener, delay, interval);
        tickTask = new TickTask();
        tickTask.setListener(listener);
        tickTask.setRunning(true);
        timer = new Timer();
        timer.schedule(tickTask, delay, interval);
    }

    @Override
    public void stop() {
        // A cancelled Timer cannot run again; a later scheduleTask creates a new one rather than
        // reusing it.
        if (tickTask != null) {
            if (tickTask.isRunning() && timer != null) {
                timer.cancel();
                tickTask.setRunning(false);
            }
        }
    }

    public static class TickerHolder {
        private volatile static TimerTicker INSTANCE = new TimerTicker();

        private TickerHolder() {
        }

        public static TimerTicker getInstance() {
            return INSTANCE;
        }
    }

    public static class TickTask extends TimerTask {
        /**
         * 每次计时触发时回调
         */
        private CallbackQueue.IndexCallback listener;
        /**
         * Post-incremented in run, so the first tick reports 0, the second 1, and so on.
         */
        private int tickCount = 0;
        /**
         * Changed only through setRunning; stop checks it before cancelling the timer.
         */
        private boolean running = false;

        private TickTask() {
        }

        @Override
        public void run() {
            // Counts start at 0 per task, so a new schedule restarts from 0. This runs on the
            // Timer thread, not the UI thread.
            int curPosition = tickCount++;
            // A null listener still advances the count, so those ticks are lost rather than
            // delivered later.
            if (listener != null) {
                /**
                 * 通知当前计数
                 */
                listener.onIndexChanged(curPosition);
            }
        }

        public boolean isRunning() {
            return running;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        private void setListener(CallbackQueue.IndexCallback listener) {
            this.listener = listener;
        }
    }
}
