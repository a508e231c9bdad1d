package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Stand-in for the Xiaomi mediation SDK's reward info (the real SDK is not available here).
 */
public class MMAdReward {

    MMAdReward() {
    }
}
