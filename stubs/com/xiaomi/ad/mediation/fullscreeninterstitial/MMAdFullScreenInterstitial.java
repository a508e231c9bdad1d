package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi mediation SDK's full-screen interstitial loader (the real SDK is not
 * available here): answers with an ad for a non-empty position id, with an error for an empty one.
 */
public class MMAdFullScreenInterstitial {

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    private final String positionId;

    public MMAdFullScreenInterstitial(Activity activity, String positionId) {
        this.positionId = positionId;
    }

    /**
     * Nothing to prepare in the stand-in.
     */
    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(positionId)) {
                    listener.onFullScreenInterstitialAdLoadError(StandInAd.positionIdError());
                    return;
                }
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
            }
        });
    }
}
