/*
 * Keeps a map from an activity's fully qualified class name to its listeners and, on resume or
 * destroy, calls each listener registered for that exact class in the order added. Lookup uses
 * getClass().getName(), so a listener registered under a parent class name is not called for a
 * subclass activity. One shared instance is created when the holder class loads.
 */
package com.android.sns.sdk;

import android.app.Activity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each activity's resume and destroy to the listeners registered under its class name.
 * ContextManager feeds it from the application's lifecycle callbacks.
 */
public final class ActivityLifecycleDispatcher {
    private static final String TAG = "ActivityLifecycle";

    /**
     * Lists are copy-on-write so dispatch can iterate while another thread adds a listener without
     * a ConcurrentModificationException.
     */
    private final Map<String, List<ActivityLifecycleAdapter>> listeners = new ConcurrentHashMap<>();

    public static class Holder {
        private static volatile ActivityLifecycleDispatcher INSTANCE = new ActivityLifecycleDispatcher();

        private Holder() {
        }

        public static ActivityLifecycleDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityLifecycleDispatcher getInstance() {
        return Holder.getInstance();
    }

    private ActivityLifecycleDispatcher() {
    }

    /**
     * The same listener is kept once per class name.
     */
    public void addListener(String activityClassName, ActivityLifecycleAdapter listener) {
        if (activityClassName == null || listener == null) return;
        List<ActivityLifecycleAdapter> list = listeners.get(activityClassName);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(activityClassName, list);
        }
        // Duplicates are found with contains, that is by equals, so adding the same listener twice
        // for one class leaves one entry.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void onResume(Activity activity) {
        // An activity whose class has no registered listeners is skipped; the same listener added
        // under two class names fires for each.
        List<ActivityLifecycleAdapter> list = listeners.get(activity.getClass().getName());
        if (list == null) return;
        for (ActivityLifecycleAdapter listener : list) {
            listener.onResume(activity);
        }
    }

    public void onDestroy(Activity activity) {
        List<ActivityLifecycleAdapter> list = listeners.get(activity.getClass().getName());
        if (list == null) return;
        for (ActivityLifecycleAdapter listener : list) {
            listener.onDestroy(activity);
        }
    }
}
