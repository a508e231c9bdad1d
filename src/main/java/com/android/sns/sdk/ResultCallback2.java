package com.android.sns.sdk;

/**
 * 竞价结果：getProgress 为出价（eCPM）。
 */
public interface ResultCallback2<T> {

    int getProgress();
}
