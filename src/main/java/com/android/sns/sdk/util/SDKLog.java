/*
 * Thin wrappers over android.util.Log that pass the tag and message through unchanged at error,
 * info or warning level.
 */
package com.android.sns.sdk.util;

import android.util.Log;

/**
 * SDK 日志，经 android.util.Log 输出。
 */
public class SDKLog {

    private SDKLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
