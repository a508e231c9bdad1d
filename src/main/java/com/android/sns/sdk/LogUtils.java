/*
 * Sends debug messages straight to Log.d with the caller's tag and no level check of its own.
 */
package com.android.sns.sdk;

import android.util.Log;

/**
 * 调试日志，经 android.util.Log 输出。
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
