/*
 * Schedules SNSGameApi ad calls on the main thread after a delay through SDKTaskManager's handler.
 * Each call posts its own Runnable, so nothing cancels or merges earlier requests.
 */
package com.mobbanana.host;

import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.decompose.SNSGameApi;

/**
 * 游戏侧助手：延时后通过 SNSGameApi 展示 SDK 的广告。
 */
public class MobAssist {
    private static final String TAG = "MobAssist";

    private MobAssist() {
    }

    /**
     * @param delay 毫秒
     */
    public static void showSNSNativeDelay(final String id, int delay) {
        SDKTaskManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The native helper marks the poster slot available; it does not deliver a
                // message.
                SNSGameApi.showPoster(id);
            }
        }, delay);
    }

    /**
     * @param delay 毫秒
     */
    public static void showSNSInsertDelay(final String id, int delay) {
        SDKTaskManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The insert helper delivers the id as a game message.
                SNSGameApi.showAd(id);
            }
        }, delay);
    }
}
