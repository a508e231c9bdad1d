package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.StandInAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the Xiaomi mediation SDK's entry point (the real SDK is not available here): init
 * answers success on the main thread.
 */
public class MiMoNewSdk {
    private static final String TAG = "MiMoNewSdk";

    private MiMoNewSdk() {
    }

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        if (config != null && config.isDebug()) {
            Log.d(TAG, "init " + appId + " " + appName);
        }
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
