/*
 * Static reads of device state for the device report: two Settings.Global flags and the network
 * type from NetworkUtil.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息 for the device report.
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    public static boolean getDevSettingsEnabled(Context context) {
        // A missing setting reads as 0, so the flag is false unless the stored value is exactly 1.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    public static boolean getAdbEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    public static String getNetworkInfo(Context context) {
        return NetworkUtil.getNetworkType(context);
    }
}
