package com.android.sns.sdk.base.util;

import android.content.Context;

import com.android.sns.sdk.SpUtil;

public class TimerUtil {

    /**
     * Set by StartupManager at launch: true when the last load date was not today.
     */
    public static boolean isNewDay = false;

    private TimerUtil() {
    }

    /**
     * Whether the load date stored by SpUtil.saveLoadDate is today.
     */
    public static boolean isSameDay(Context context) {
        return StringUtil.formatDate().equals(SpUtil.getLoadDate(context));
    }
}
