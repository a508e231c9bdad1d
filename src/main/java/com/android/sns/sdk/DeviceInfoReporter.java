/*
 * Sends device details as custom analytics events. reportDeviceInfo sends a device description
 * only once per install, guarded by a flag in shared preferences. On every call it then reports
 * developer-settings, USB debugging and network state, and registers a battery receiver.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.receiver.BatteryInfoBroadcastReceiver;

/**
 * 描述 : 用户设备信息上报
 */
public class DeviceInfoReporter {

    /**
     * The message has the form dev:<value>_usb:<value>@<network>, built from the DeviceInfo
     * values.
     */
    private static void reportVmInfo(Context context) {
        String msg = "dev:" + DeviceInfo.getDevSettingsEnabled(context) + "_usb:"
                + DeviceInfo.getAdbEnabled(context) + "@" + DeviceInfo.getNetworkInfo(context);
        ProgressReport.reportCustomEvent(context, "sdk2_init_vm", msg);
    }

    public void reportDeviceInfo(Context context) {
        String spName = "imp";
        String spKeyRpDev = "rpdev";
        // 上报设备信息
        boolean isReportedDev = SpUtil.getBoolean(context, spName, spKeyRpDev);
        // The flag lives in preference file imp under key rpdev; clearing it makes the next call
        // send the device report again.
        if (!isReportedDev) {
            //每个设备只上报一次
            try {
                StringBuilder sb;
                sb = new StringBuilder();
                // Screen size is measured on the foreground activity when one is known, otherwise
                // on the given context.
                Context activeActivity = ContextManager.getInstance().getActiveActivity();
                if (activeActivity == null) {
                    activeActivity = context;
                }

                int w = ScreenUtil.getScreenWidth(activeActivity);
                int h = ScreenUtil.getScreenHeight(activeActivity);
                // Fields are joined with a pipe and end with width x height, for example a 1080 by
                // 2400 screen ends the string with |1080x2400.
                sb.append(Build.MANUFACTURER).append("|")
                        .append(Build.BRAND).append("|")
                        .append(Build.MODEL).append("|")
                        .append(Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID)).append("|").append(w + "x" + h);
                String ua = sb.toString();
                ProgressReport.reportCustomEvent(context, "SDK_UA", ua);
                // The flag is set only after the report call returns; an exception anywhere above
                // leaves it unset, so the next call tries again.
                SpUtil.putBoolean(context, spName, spKeyRpDev, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every call, whether or not the device report was sent.
        reportVmInfo(context);
        // A new receiver is registered each time this method runs; because ACTION_BATTERY_CHANGED
        // is sticky, the current battery state is delivered to it right away.
        context.registerReceiver(new BatteryInfoBroadcastReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
