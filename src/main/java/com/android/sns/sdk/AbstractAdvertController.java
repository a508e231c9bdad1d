/*
 * Decides whether and when to run an ad action for one placement. configure pulls eligibility, the
 * repeat interval, a count limit and a show probability from the subclass hooks, and takes its
 * SdkTask from createListener. tryShow checks these values against the stored show count and a
 * waiting flag, then runs the SdkTask. When the task reports through its ErrorListener, the count
 * is incremented and persisted with SpUtil. configure must run before any show or schedule call,
 * because placement and listener are only set there.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.ab.entry.APCEntry;
import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.StrategyEntry;
import com.android.sns.sdk.ab.limit.FrequencyUtil;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractAdvertController {

    public final String tag = getClass().getSimpleName();
    private TimerTask pendingTask;
    private String placement;
    private int intervalSeconds;
    private int limit = 0;
    private int count = 0;
    private int probability = 100;
    private boolean waiting;
    private boolean paused = false;
    private boolean enabled;
    private boolean initialized = false;
    private SdkTask listener;
    private Timer timer = new Timer();

    /**
     * Receives a count key from the SdkTask and increments and persists the show count for it.
     * This is the only path that raises the count, so plain execute() calls leave it unchanged.
     */
    private SdkTask.ErrorListener countListener = new SdkTask.ErrorListener() {
        @Override
        public void onError(String countKey) {
            recordAndSave(countKey);
        }
    };

    /**
     * Posted by scheduleNext under this controller's hashCode. It clears waiting so that canShow
     * can pass again once the interval has elapsed.
     */
    private SimpleCallback expiryTask = new SimpleCallback() {

        @Override
        public void onReady() {
            waiting = false;
        }
    };

    /**
     * Skipped while a Timer schedule is active (paused) or when the interval is not positive. For
     * example, an interval of 30 blocks shows for 30000 ms.
     */
    private void scheduleNext() {
        if (!paused && intervalSeconds > 0) {
            waiting = true;
            SDKTaskManager.getInstance().postMessage(hashCode(), expiryTask, intervalSeconds * 1000);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The count is stored under the count key in the placement group, or under the placement
     * itself when the key is empty.
     */
    private void recordAndSave(String countKey) {
        // Increments whatever loadCount last read. tryShow always reloads the count through
        // isUnderLimit first, so the increment continues from the persisted value.
        count += 1;
        if (StringUtil.isNotEmptyString(countKey)) {
            SpUtil.saveInt(SnsApplication.getInstance().getAppContext(), placement, countKey, count);
        } else {
            SpUtil.saveInt(SnsApplication.getInstance().getAppContext(), placement, placement, count);
        }
    }

    public int loadCount(String countKey) {
        // Reads from the SharedPreferences group named after the placement, defaulting to 0 when
        // the key is absent.
        count = SpUtil.getIntOrDefault(SnsApplication.getInstance().getAppContext(), placement, countKey, 0);
        return count;
    }

    public boolean isUnderLimit(String countKey) {
        String log = "上限 " + limit + "  " + loadCount(countKey);
        // The limit defaults to 0, so an unconfigured controller is never under the limit. With
        // limit 3, a stored count of 2 passes and 3 fails.
        return limit > loadCount(countKey);
    }

    public boolean canShow(String countKey) {
        // Adds the interval gap and a random draw on top of isEnabledFor. At the default
        // probability of 100 the draw does not limit showing.
        return enabled
                && !waiting
                && isUnderLimit(countKey)
                && FrequencyUtil.getChance(probability);
    }

    public boolean isEnabledFor(String countKey) {
        return enabled
                && isUnderLimit(countKey);
    }

    public void configure(ConfigEntry config, AdvertEntry advert, StrategyEntry strategy,
                          APCEntry apcEntry, String placement) {

        // Hooks are called in this order, and onShow runs last, after initialized is set.
        this.placement = placement;
        listener = createListener();
        enabled = isEligible(config, advert, strategy, apcEntry);
        intervalSeconds = getIntervalSeconds(config, advert, strategy, apcEntry);
        limit = getLimit(config, advert, strategy, apcEntry);
        probability = getProbability(config, advert, strategy, apcEntry);
        initialized = true;

        onShow();
    }

    public void setListener(SdkTask listener) {
        this.listener = listener;
    }

    public void triggerPlacement() {
        tryShow(placement);
    }

    /**
     * With a positive interval, this repeats every interval after delayMillis on the Timer thread,
     * in place of any task scheduled before. Otherwise it triggers once on the caller's thread.
     */
    public void startScheduled(long delayMillis) {
        // cancel() resets paused, so paused is set again afterwards. This stops scheduleNext from
        // adding its own waiting gap while the Timer drives the repeats.
        if (intervalSeconds > 0) {
            cancel();
            paused = true;
            pendingTask = new TimerTask() {
                @Override
                public void run() {
                    triggerPlacement();
                }
            };
            timer.schedule(pendingTask, delayMillis, intervalSeconds * 1000);
        } else {
            triggerPlacement();
        }
    }

    public void startScheduledFor(long delayMillis, final String countKey) {
        if (intervalSeconds > 0) {
            cancel();
            paused = true;
            pendingTask = new TimerTask() {
                @Override
                public void run() {
                    tryShow(countKey);
                }
            };
            timer.schedule(pendingTask, delayMillis, intervalSeconds * 1000);
        } else {
            tryShow(countKey);
        }
    }

    /**
     * Stops only the pending Timer task. A waiting flag already posted by scheduleNext still
     * expires on its own.
     */
    public void cancel() {
        paused = false;
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    public void tryShow(String countKey) {

        // If the controller is enabled and under the limit, the action runs only when canShow
        // passes, and a failed check does nothing. Otherwise listener.execute() runs without the
        // count-recording callback.
        if (this.isEnabledFor(countKey)) {
            if (canShow(countKey)) {
                scheduleNext();
                listener.executeWithErrorListener(countListener);
            }
        } else {
            listener.execute();
        }
    }

    public abstract boolean isEligible(ConfigEntry config, AdvertEntry advert, 
                                       StrategyEntry strategy, APCEntry apcEntry);


    public abstract int getIntervalSeconds(ConfigEntry config, AdvertEntry advert,
                                           StrategyEntry strategy, APCEntry apcEntry);

    public abstract void onShow();

    public abstract SdkTask createListener();

    public int getProbability(ConfigEntry config, AdvertEntry advert, StrategyEntry strategy,
                              APCEntry apcEntry) {
        // Default of 100, which FrequencyUtil.getChance receives unless a subclass overrides it.
        return 100;
    }

    public abstract int getLimit(ConfigEntry config, AdvertEntry advert, StrategyEntry strategy,
            APCEntry apcEntry);

}
