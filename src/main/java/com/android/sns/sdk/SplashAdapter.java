/*
 * A splash adapter reports through isSupported whether it can run.
 */
package com.android.sns.sdk;

/**
 * 开屏类渠道适配器的标记。
 */
public interface SplashAdapter {

    boolean isSupported();
}
