package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.android.sns.sdk.base.manager.ContextManager;

/**
 * 使用统计: launch count and time spent in the foreground. The foreground total is kept in
 * "system" under "system_Foreground_duration"; the running span is added when the app goes to the
 * background.
 */
public class AppUsageTracker {

    private static final String TAG = "AppUsageTracker";

    private boolean inForeground;

    private long foregroundSince;

    private AppUsageTracker() {
        if (ContextManager.getInstance().getActiveActivity() != null) {
            startSpan();
        }
        ContextManager.getInstance().registerActivityLifecycleCallbacks(new ContextManager.LifecycleListener() {
            @Override
            public void onEnterForeground(Activity activity) {
                super.onEnterForeground(activity);
                startSpan();
            }

            @Override
            public void onEnterBackground(Activity activity) {
                super.onEnterBackground(activity);
                accumulateForegroundTime(activity, true);
            }
        });
    }

    public static class InstanceHolder {
        private static volatile AppUsageTracker INSTANCE = new AppUsageTracker();

        private InstanceHolder() {
        }

        public static AppUsageTracker getInstance() {
            return INSTANCE;
        }
    }

    public static AppUsageTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Launches counted by StartupManager ("imp" / "aalt").
     */
    public int getLaunchCount(Context context) {
        return SpUtil.getInt(context, "imp", "aalt", 0);
    }

    /**
     * Foreground time in ms: the stored total plus the running span. With endSpan the running span
     * is added to the stored total and the clock stops until the app is in the foreground again.
     */
    public synchronized long accumulateForegroundTime(Context context, boolean endSpan) {
        long total = SpUtil.getLong(context, BuildConstants.KEY_SYSTEM, BuildConstants.KEY_FOREGROUND_DURATION, 0L);
        if (inForeground) {
            total += SystemClock.elapsedRealtime() - foregroundSince;
        }
        if (endSpan) {
            SpUtil.putLong(context, BuildConstants.KEY_SYSTEM, BuildConstants.KEY_FOREGROUND_DURATION, total);
            inForeground = false;
        }
        return total;
    }

    private synchronized void startSpan() {
        if (!inForeground) {
            inForeground = true;
            foregroundSince = SystemClock.elapsedRealtime();
        }
    }
}
