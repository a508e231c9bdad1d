/*
 * Runs background work on one daemon thread named "sns-work" and runs main-thread work through a
 * Handler bound to the main looper. Work tasks execute one at a time in the order they were
 * submitted. Main-thread work is either a plain delayed Runnable or an id-keyed callback. One
 * shared instance is created when InstanceHolder is first loaded, and both getInstance methods
 * return it.
 */
package com.android.sns.sdk.base.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.sns.sdk.SimpleCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 任务管理: work tasks run one after another on one background thread; posted tasks run on the
 * main thread.
 */
public class SDKTaskManager {

    private static final String TAG = "SDKTaskManager";

    private final ExecutorService workExecutor;

    private final Handler mainHandler;

    private SDKTaskManager() {
        // Because the executor has one thread, a slow work task delays every task queued after it.
        workExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "sns-work");
                // A daemon thread does not keep the process's JVM alive on its own.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Binding to the main looper makes every posted task run on the main thread, whatever
        // thread posts it.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static class InstanceHolder {
        private static volatile SDKTaskManager INSTANCE = new SDKTaskManager();

        private InstanceHolder() {
        }

        public static SDKTaskManager getInstance() {
            return INSTANCE;
        }
    }

    public static SDKTaskManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void executeWorkTask(Runnable task) {
        if (task != null) {
            // A null task is dropped silently, with nothing queued.
            workExecutor.execute(task);
        }
    }

    public void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Calls callback.onReady on the main thread after delayMillis. A message still pending under the
     * same id is replaced.
     */
    public void postMessage(int id, final SimpleCallback callback, int delayMillis) {
        // Pending messages whose what equals id are dropped first. For example, a call with id 5
        // at 0 ms and another at 300 ms, each with a 1000 ms delay, give one onReady at 1300 ms.
        mainHandler.removeMessages(id);
        // A Message carrying a Runnable has that Runnable run by the Handler instead of
        // handleMessage. callback must be non-null, or the main thread throws when the message
        // runs.
        Message message = Message.obtain(mainHandler, new Runnable() {
            @Override
            public void run() {
                callback.onReady();
            }
        });
        message.what = id;
        mainHandler.sendMessageDelayed(message, delayMillis);
    }
}
