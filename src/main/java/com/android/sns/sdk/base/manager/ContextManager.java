/*
 * Keeps the state of the application's activities as the framework reports them once init has
 * registered it: creation and destruction maintain the list of live activities and the game
 * activity, the count of started activities decides foreground and background, and resume and
 * destroy are passed on to ActivityLifecycleDispatcher. The getters return whatever the last
 * callbacks left, so they are null before init or after the tracked activity has gone.
 */
package com.android.sns.sdk.base.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.sns.sdk.ActivityLifecycleDispatcher;
import com.android.sns.sdk.SnsApplication;
import com.android.sns.sdk.base.constants.BaseJniConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the application and its activities from the application's lifecycle callbacks: the game
 * activity (the class named by UNITY_ACTIVITY_NAME), the activity in front, foreground and
 * background changes, and the per-class listeners of ActivityLifecycleDispatcher.
 */
public class ContextManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ContextManager";

    private Application application;
    private volatile Activity gameActivity;
    /**
     * Most recently started or resumed activity, cleared when it stops.
     */
    private volatile Activity activeActivity;
    /**
     * Most recently resumed activity, cleared when it is destroyed.
     */
    private volatile Activity topActivity;
    /**
     * Every access synchronizes on the list itself, so finishAllActivities can take a consistent
     * copy.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Counts activities between start and stop; the change from 0 to 1 means foreground, and from
     * 1 to 0 background.
     */
    private int startedCount = 0;
    /**
     * Whether a game activity has been created since init; a second creation marks a restart.
     */
    private boolean gameCreated = false;

    /**
     * 前后台切换监听，默认不做任何事。
     */
    public static class LifecycleListener {
        public void onEnterForeground(Activity activity) {
        }

        public void onEnterBackground(Activity activity) {
        }
    }

    public static class Holder {
        private static volatile ContextManager INSTANCE = new ContextManager();

        private Holder() {
        }

        public static ContextManager getInstance() {
            return INSTANCE;
        }
    }

    public static ContextManager getInstance() {
        return Holder.getInstance();
    }

    private ContextManager() {
    }

    /**
     * Starts tracking this application; nothing from an earlier one is kept.
     */
    public void init(Application application) {
        this.application = application;
        synchronized (activities) {
            activities.clear();
        }
        listeners.clear();
        gameActivity = activeActivity = topActivity = null;
        startedCount = 0;
        gameCreated = false;
        // Registering comes after the reset, so no callback sees stale fields.
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    public Context getApplicationContext() {
        return application == null ? null : application.getApplicationContext();
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public Activity getActiveActivity() {
        return activeActivity;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public void registerActivityLifecycleCallbacks(LifecycleListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void finishAllActivities() {
        List<Activity> copy;
        synchronized (activities) {
            // Each finish eventually leads to onActivityDestroyed, which removes from this list,
            // so the loop runs over a copy and outside the lock.
            copy = new ArrayList<>(activities);
        }
        for (Activity activity : copy) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
        // Matched by exact class name, so a subclass of the game activity is not taken as the
        // game.
        if (activity.getClass().getName().equals(BaseJniConstants.UNITY_ACTIVITY_NAME)) {
            // A second game activity in the same process is a restart of the game.
            if (gameCreated) {
                SnsApplication.gameRestarted = true;
            }
            gameCreated = true;
            gameActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeActivity = activity;
        startedCount++;
        // Example: opening another page from the game starts it before the game stops, so the
        // count goes 1, 2, 1 and no background event fires.
        if (startedCount == 1) {
            for (LifecycleListener listener : listeners) {
                listener.onEnterForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activeActivity = activity;
        topActivity = activity;
        ActivityLifecycleDispatcher.getInstance().onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // If another activity has already started, it stays active while this one stops.
        if (activeActivity == activity) {
            activeActivity = null;
        }
        startedCount--;
        // Listeners receive the last activity that stopped.
        if (startedCount == 0) {
            for (LifecycleListener listener : listeners) {
                listener.onEnterBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
        // Dropping references on destroy keeps the getters from returning a destroyed activity.
        if (gameActivity == activity) {
            gameActivity = null;
        }
        if (topActivity == activity) {
            topActivity = null;
        }
        // The dispatcher is called after the fields are cleared.
        ActivityLifecycleDispatcher.getInstance().onDestroy(activity);
    }
}
