/*
 * A task that a strategy runs, either plainly or with a listener that receives error keys.
 */
package com.android.sns.sdk;

/**
 * 策略触发时执行的任务。
 */
public interface SdkTask {

    /**
     * 未满足展示条件时执行
     */
    void execute();

    /**
     * 满足展示条件时执行，每次生效通过 listener 报告一次
     */
    void executeWithErrorListener(ErrorListener listener);

    interface ErrorListener {
        void onError(String key);
    }
}
