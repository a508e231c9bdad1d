package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi mediation SDK's reward video loader (the real SDK is not available
 * here): answers with an ad for a non-empty position id, with an error for an empty one.
 */
public class MMAdRewardVideo {

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    private final String positionId;

    public MMAdRewardVideo(Activity activity, String positionId) {
        this.positionId = positionId;
    }

    /**
     * Nothing to prepare in the stand-in.
     */
    public void onCreate() {
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(positionId)) {
                    listener.onRewardVideoAdLoadError(StandInAd.positionIdError());
                    return;
                }
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
            }
        });
    }
}
