package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.manager.ContextManager;

/**
 * 渠道检测器，用于判断指定渠道的条件是否满足。
 */
public class ChannelChecker {
    /**
     * The names do not follow the numbers: SECONDARY holds 9487 and PRIMARY holds 9489.
     */
    public static final String CHANNEL_ID_SECONDARY = "9487";
    public static final String CHANNEL_ID_PRIMARY = "9489";
    public static final String CHANNEL_ID_9564 = "9564";
    public static final String CHANNEL_ID_9600 = "9600";
    public static final String CHANNEL_ID_9606 = "9606";
    /**
     * 判断渠道 9487 或 9564 是否满足条件。
     * @return true 表示满足，false 表示不满足
     */
    public static boolean isChannelAvailable() {
        Context context = ContextManager.getInstance().getApplicationContext();
        // True if either ID is present. 9564 is checked only when 9487 is absent.
        return AppInfo.isCompany(context, CHANNEL_ID_SECONDARY) || AppInfo.isCompany(context, CHANNEL_ID_9564);
    }

    /**
     * 判断渠道 9489 是否满足条件。
     * @return true 表示满足，false 表示不满足
     */
    public static boolean isSecondaryChannelInstalled() {
        Context context = ContextManager.getInstance().getApplicationContext();
        // Despite the method name, this checks CHANNEL_ID_PRIMARY (9489).
        return AppInfo.isCompany(context, CHANNEL_ID_PRIMARY);
    }
}
