/*
 * Callback interface with one method, onReady, for a ready ad.
 */
package com.android.sns.sdk;

public interface RewardCallback {
    /**
     * 准备好的广告
     */
    void onReady();
}
