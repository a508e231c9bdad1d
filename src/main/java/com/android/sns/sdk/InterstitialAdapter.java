/*
 * Hooks an interstitial channel adapter adds: bidding support, ad release, and activity start.
 */
package com.android.sns.sdk;

import android.app.Activity;

/**
 * 插屏类渠道适配器额外的钩子。
 */
public interface InterstitialAdapter {

    boolean supportsBidding();

    void releaseAd();

    void onActivityStarted(Activity activity);
}
