package com.android.sns.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.sns.sdk.base.manager.ContextManager;

/**
 * 拉起其他应用。
 */
public class DeeplinkHandler {
    private static final String TAG = "DeeplinkHandler";

    private DeeplinkHandler() {
    }

    /**
     * Starts the launcher activity of the package; a package that is not installed is only
     * logged.
     *
     * @param count 含本次在内的拉起次数
     */
    public static void launchDeeplink(String pkg, int count) {
        Context context = ContextManager.getInstance().getApplicationContext();
        if (context == null) return;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            Log.w(TAG, "no launcher for " + pkg + " (" + count + ")");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Log.i(TAG, "launched " + pkg + " (" + count + ")");
    }
}
