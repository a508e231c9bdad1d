/*
 * Each step runs through StandInAd.post, and showAd reads the listener only when that post runs,
 * so a later setInteractionListener call leaves an ad already shown unchanged. A second showAd
 * removes the earlier view first, and this stub never calls onAdVideoSkipped or onAdError.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi mediation SDK's loaded reward video (the real SDK is not available
 * here): showAd fills the activity with an "AD reward video" box; "X" means the video was
 * watched to the end: complete, reward, then closed.
 */
public class MMRewardVideoAd {

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);
    }

    private RewardVideoAdInteractionListener listener;
    private View adView;

    MMRewardVideoAd() {
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(final Activity activity) {
        if (activity == null) return;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                final RewardVideoAdInteractionListener l = listener;
                StandInAd.remove(adView);
                adView = StandInAd.createAdView(activity, "reward video", StandInAd.COLOR_REWARD_VIDEO,
                        new Runnable() {
                            @Override
                            public void run() {
                                if (l != null) l.onAdClicked(MMRewardVideoAd.this);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                if (l != null) {
                                    l.onAdVideoComplete(MMRewardVideoAd.this);
                                    l.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                                    l.onAdClosed(MMRewardVideoAd.this);
                                }
                            }
                        });
                StandInAd.showFullScreen(activity, adView);
                if (l != null) l.onAdShown(MMRewardVideoAd.this);
            }
        });
    }

    public void destroy() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                StandInAd.remove(adView);
                adView = null;
            }
        });
    }
}
