/*
 * Each step runs through StandInAd.post, and showAd reads the listener only when that post runs,
 * so a later setInteractionListener call leaves an ad already shown unchanged. A second showAd
 * removes the earlier view first, and this stub never calls onAdVideoSkipped or onAdRenderFail.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi mediation SDK's loaded full-screen interstitial (the real SDK is not
 * available here): showAd fills the activity with an "AD interstitial" box; "X" completes the
 * video and closes it.
 */
public class MMFullScreenInterstitialAd {

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdClosed(MMFullScreenInterstitialAd ad);
    }

    private FullScreenInterstitialAdInteractionListener listener;
    private View adView;

    MMFullScreenInterstitialAd() {
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(final Activity activity) {
        if (activity == null) return;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                final FullScreenInterstitialAdInteractionListener l = listener;
                StandInAd.remove(adView);
                adView = StandInAd.createAdView(activity, "interstitial", StandInAd.COLOR_INTERSTITIAL,
                        new Runnable() {
                            @Override
                            public void run() {
                                if (l != null) l.onAdClicked(MMFullScreenInterstitialAd.this);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                if (l != null) {
                                    l.onAdVideoComplete(MMFullScreenInterstitialAd.this);
                                    l.onAdClosed(MMFullScreenInterstitialAd.this);
                                }
                            }
                        });
                StandInAd.showFullScreen(activity, adView);
                if (l != null) l.onAdShown(MMFullScreenInterstitialAd.this);
            }
        });
    }

    public void onDestroy() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                StandInAd.remove(adView);
                adView = null;
            }
        });
    }
}
