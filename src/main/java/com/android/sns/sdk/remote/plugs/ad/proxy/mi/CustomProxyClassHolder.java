/*
 * Maps each ad role to its Xiaomi adapter class for the lookup. The channel, float icon, native
 * and template native roles return null here, so this table has no class for them. Both
 * interstitial roles share MiVideoInterstitialAdapter. The single instance is created eagerly when
 * InstanceHolder is loaded.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.mi;

import com.android.sns.sdk.CustomProxyClasses;
import com.android.sns.sdk.MiBannerAdapter;
import com.android.sns.sdk.MiInitializer;
import com.android.sns.sdk.MiRewardVideoAdapter;
import com.android.sns.sdk.MiSplashAdapter;
import com.android.sns.sdk.MiVideoInterstitialAdapter;

/**
 * 小米广告渠道的代理类表，ProviderFactory 按名字找到它。小米渠道没有的角色返回 null。
 */
public class CustomProxyClassHolder implements CustomProxyClasses {

    public static CustomProxyClassHolder getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, so getInstance never returns null.
         */
        private static volatile CustomProxyClassHolder instance = new CustomProxyClassHolder();

        private InstanceHolder() {
        }

        public static CustomProxyClassHolder getInstance() {
            return instance;
        }
    }

    private CustomProxyClassHolder() {
    }

    @Override
    public Class<?> getCustomInitProxyClass() {
        // Adapter class used to set up the Xiaomi SDK.
        return MiInitializer.class;
    }

    @Override
    public Class<?> getCustomChannelClass() {
        // This table has no channel class.
        return null;
    }

    @Override
    public Class<?> getCustomSplashProxyClass() {
        return MiSplashAdapter.class;
    }

    @Override
    public Class<?> getCustomFloatIconProxyClass() {
        // No float-icon adapter for this channel.
        return null;
    }

    @Override
    public Class<?> getCustomBannerProxyClass() {
        return MiBannerAdapter.class;
    }

    @Override
    public Class<?> getCustomRewardVideoProxyClass() {
        return MiRewardVideoAdapter.class;
    }

    @Override
    public Class<?> getCustomNativeProxyClass() {
        // No native adapter; the template native role is null too.
        return null;
    }

    @Override
    public Class<?> getCustomInterstitialProxyClass() {
        // The same adapter class as the video interstitial role.
        return MiVideoInterstitialAdapter.class;
    }

    @Override
    public Class<?> getCustomTemplateNativeProxyClass() {
        return null;
    }

    @Override
    public Class<?> getCustomVideoInterstitialProxyClass() {
        return MiVideoInterstitialAdapter.class;
    }
}
