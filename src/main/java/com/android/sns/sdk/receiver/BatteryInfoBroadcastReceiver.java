/*
 * Reports the battery level and power state once as a custom event. Only ACTION_BATTERY_CHANGED
 * intents are handled. The percentage is derived from the level and scale extras, and any power
 * source counts as charging.
 */
package com.android.sns.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.android.sns.sdk.base.net.ProgressReport;

/**
 * 电量上报: reports the battery state once ("sdk2_battery", e.g. "80%_charging"), from the first
 * ACTION_BATTERY_CHANGED it receives.
 */
public class BatteryInfoBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "BatteryInfoReceiver";

    /**
     * The flag belongs to this receiver instance; a newly created receiver reports again.
     */
    private boolean reported = false;

    public BatteryInfoBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (reported || intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        reported = true;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // EXTRA_PLUGGED is 0 on battery and non-zero for any power source, such as AC, USB or
        // wireless.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // For example, level 40 and scale 50 give 80. A scale of 0 or below falls back to the raw
        // level, and a missing level gives -1, reported as "-1%".
        int percent = scale > 0 ? level * 100 / scale : level;
        ProgressReport.reportCustomEvent(context, "sdk2_battery", percent + "%_" + (plugged != 0 ? "charging" : "battery"));
    }
}
