/*
 * Interface through which a plugin is given a listener for its boolean results.
 */
package com.android.sns.sdk;

/**
 * 插件向外报告结果的注册接口。
 */
public interface ResultRegistrar {

    void setResultListener(ResultCallback callback);

    interface ResultCallback {
        void onResult(boolean result);
    }
}
