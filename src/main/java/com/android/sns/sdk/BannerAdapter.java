/*
 * Marker that makes BaseAdapter create a FrameLayout bannerContainer during construction.
 */
package com.android.sns.sdk;

import android.app.Activity;

/**
 * 横幅类渠道适配器的标记：广告画在适配器的 bannerContainer 里，由广告位放到界面上。
 */
public interface BannerAdapter {

    void clearViews(Activity activity);

    boolean isBannerSupported();

    void onAdCleared();
}
