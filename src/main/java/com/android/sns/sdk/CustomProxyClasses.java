/*
 * Each method returns a Class<?> rather than an instance. There is one for the init step, one for
 * the channel, and one for each ad format, such as splash, banner, reward video, native and
 * interstitial.
 */
package com.android.sns.sdk;

public interface CustomProxyClasses {


    Class<?> getCustomInitProxyClass();

    Class<?> getCustomChannelClass();

    Class<?> getCustomSplashProxyClass();

    Class<?> getCustomFloatIconProxyClass();

    Class<?> getCustomBannerProxyClass();

    Class<?> getCustomRewardVideoProxyClass();

    Class<?> getCustomNativeProxyClass() ;

    Class<?> getCustomInterstitialProxyClass();

    Class<?> getCustomTemplateNativeProxyClass();

    Class<?> getCustomVideoInterstitialProxyClass();

}
