package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.manager.ContextManager;

/**
 * 渠道检测器，用于判断指定渠道的条件是否满足。
 */
public class ChannelChecker {
    public static final String CHANNEL_ID_9487 = "9487";
    public static final String CHANNEL_ID_9489 = "9489";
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
        return AppInfo.isCompany(context, CHANNEL_ID_9487) || AppInfo.isCompany(context, CHANNEL_ID_9564);
    }

    /**
     * 判断渠道 9489 是否满足条件。
     * @return true 表示满足，false 表示不满足
     */
    public static boolean isChannel9489Available() {
        Context context = ContextManager.getInstance().getApplicationContext();
        return AppInfo.isCompany(context, CHANNEL_ID_9489);
    }
}
