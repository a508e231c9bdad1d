package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;

/**
 * 用于与业务层进行交互的回调接口。
 */
public interface AdSlotCallback {
    /**
     * Implementations supply a version and are told about application start and each activity start.
     */
    String getVersion();

    void onAppStarted(Application application);

    void onActivityStarted(Activity activity);
}
