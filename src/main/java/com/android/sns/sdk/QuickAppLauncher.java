/*
 * Keeps the strategy last set and counts how many times it is applied. Each application is
 * reported as a custom event and then the callback is notified. isWithinLimit compares the count
 * with LIMIT, and resetLimit starts a new count.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.ab.entry.StrategyEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;

/**
 * 快应用策略（2001）：记录下发的策略，在次数上限内生效并上报，生效完成后回调 onDone。
 */
public class QuickAppLauncher {
    private static final String TAG = "QuickAppLauncher";

    /**
     * Applications allowed between two resetLimit calls.
     */
    private static final int LIMIT = 1;

    private LaunchCallback callback;
    private StrategyEntry strategy;
    private int applied = 0;

    public interface LaunchCallback {
        void onDone();
    }

    public QuickAppLauncher() {
    }

    public void setCallback(LaunchCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    public void reportStrategy(StrategyEntry entry) {
        ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "2001 strategy " + entry);
    }

    /**
     * False for a null entry.
     */
    public boolean setStrategy(StrategyEntry entry) {
        this.strategy = entry;
        return entry != null;
    }

    public boolean isWithinLimit() {
        // With LIMIT 1, this is true only until the first counted applyStrategy after a reset.
        return applied < LIMIT;
    }

    public void resetLimit() {
        applied = 0;
    }

    public void applyStrategy(StrategyEntry entry) {
        // Reference equality: an equal but distinct entry object is ignored, and so is an entry
        // that setStrategy has since replaced.
        if (entry == null || entry != strategy) return;
        applied++;
        ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "2001 strategy applied " + applied);
        if (callback != null) {
            callback.onDone();
        }
    }
}
