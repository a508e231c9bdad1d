/*
 * Logs native command text at info level under the tag "JniBridge".
 */
package com.telsara.boot;

import android.util.Log;

/**
 * 原生命令日志，经 android.util.Log 输出。
 */
public class Logger {
    private static final String TAG = "JniBridge";

    private Logger() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
