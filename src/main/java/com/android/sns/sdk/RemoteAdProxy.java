package com.android.sns.sdk;

/**
 * 远程广告代理接口
 */
public interface RemoteAdProxy extends ViewCreator {
}
