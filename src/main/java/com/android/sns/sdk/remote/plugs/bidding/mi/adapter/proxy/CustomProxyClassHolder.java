/*
 * Has no table of its own: getInstance returns the ad channel's CustomProxyClassHolder singleton,
 * so both lookups get one shared object.
 */
package com.android.sns.sdk.remote.plugs.bidding.mi.adapter.proxy;

import com.android.sns.sdk.CustomProxyClasses;

/**
 * 竞价平台 "mi" 的代理类表（BiddingAdapterFactory 按平台名找到它）：与小米广告渠道的相同，
 * 初始化用 MiInitializer；小米渠道没有竞价原生适配器。
 */
public class CustomProxyClassHolder {

    private CustomProxyClassHolder() {
    }

    public static CustomProxyClasses getInstance() {
        return com.android.sns.sdk.remote.plugs.ad.proxy.mi.CustomProxyClassHolder.getInstance();
    }
}
