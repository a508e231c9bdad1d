package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.StandInAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the Xiaomi mediation SDK's entry point (the real SDK is not available here): init
 * answers success on the main thread, at once when it is called there (so the SDK is ready before
 * any ad is loaded), else posted to it.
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
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onSuccess();
            return;
        }
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
