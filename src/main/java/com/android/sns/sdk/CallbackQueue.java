/*
 * Process-wide singleton that collects AbstractTimerController instances and starts them in
 * insertion order in one batch. runCallbacks then empties the list, so each added controller is
 * started once. Any controller added during the loop also runs, because size is re-read on every
 * pass.
 */
package com.android.sns.sdk;

import java.util.ArrayList;

public final class CallbackQueue {

    public interface IndexCallback {

        void onIndexChanged(int newIndex);
    }

    private ArrayList<AbstractTimerController> callbacks = new ArrayList<>();

    private CallbackQueue() {
    }

    public void addCallback(AbstractTimerController callback) {
        callbacks.add(callback);
    }

    public void runCallbacks() {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).start();
        }
        callbacks.clear();
    }

    public static CallbackQueue getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {

        private static volatile CallbackQueue instance = new CallbackQueue();

        private InstanceHolder() {
        }

        public static CallbackQueue getInstance() {
            return instance;
        }
    }
}
