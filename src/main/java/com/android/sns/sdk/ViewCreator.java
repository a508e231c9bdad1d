package com.android.sns.sdk;

/**
 * 远程广告代理的基础类型。
 */
public interface ViewCreator {
}
