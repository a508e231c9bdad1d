package com.android.sns.sdk;

import android.app.Application;

/**
 * 描述 ：Application初始化接口
 */
public interface ApplicationInitializer {

    /**
     * 描述 应用初始化
     *
     * @param application 一个context
     */
    void onApplicationCreate(Application application);
}
