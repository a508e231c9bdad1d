package com.android.sns.sdk.decompose;

import com.android.sns.sdk.AdvertPlugsController;
import com.android.sns.sdk.GameMessageDispatcher;
import com.android.sns.sdk.SnsSdkController;
import com.android.sns.sdk.activity.GameTouchListener;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.util.SDKLog;

/**
 * 游戏调用 SDK 的入口。每个方法都走 SDK 自己的路径：游戏消息交给 GameMessageDispatcher，
 * 与 Unity 游戏发来的消息 id 相同。
 */
public class SNSGameApi {
    private static final String TAG = "SNSGameApi";

    private static volatile DecomposeTouchListener touchListenerUpdater;

    private SNSGameApi() {
    }

    /**
     * 初始化 SDK（OAID、配置、插件），并像游戏一样发出 SDK_INIT，SDK 随后回复初始化成功。
     */
    public static void initSNSSDK() {
        SnsSdkController.getInstance().init(ContextManager.getInstance().getApplicationContext(), new SnsSdkController.InitCallback() {
            @Override
            public void onBlockStatus(boolean isBlock) {
                SDKLog.i(TAG, "init block status " + isBlock);
            }

            @Override
            public void onComplete(boolean result) {
                SDKLog.i(TAG, "init complete " + result);
            }
        });
        deliver(MessageTranslator.DefiniteMsg.SDK_INIT.getMessageID());
    }

    /**
     * Keeps the game activity's updater, through which listeners for its touch events are set.
     */
    public static void setTouchListenerUpdater(DecomposeTouchListener updater) {
        touchListenerUpdater = updater;
    }

    /**
     * Sets the game activity's touch listener under key through the kept updater; nothing before
     * the game activity has started.
     */
    public static void updateTouchListener(String key, GameTouchListener listener) {
        DecomposeTouchListener updater = touchListenerUpdater;
        if (updater == null) return;
        updater.updateListener(key, listener);
    }

    public static void showAd(String id) {
        deliver(id);
    }

    public static void showBanner(String id) {
        deliver(id);
    }

    /**
     * Shows the poster at this position, now or once its ad is loaded (nothing before the config
     * is in).
     */
    public static void showPoster(String id) {
        AdvertPlugsController.getInstance().setAdAvailable(id, true);
    }

    /**
     * Takes the poster at this position off the screen and requests the next one.
     */
    public static void closePoster(String id) {
        AdvertPlugsController.getInstance().setAdAvailable(id, false);
    }

    /**
     * The player clicked the game's poster at this position: its native slot shows its ad.
     */
    public static void onPosterClick(String id) {
        AdvertPlugsController.getInstance().onPosterClick(id);
    }

    /**
     * The slot's state goes to the game as ThreadGetState(JSON).
     */
    public static void queryAdState(String id) {
        AdvertPlugsController.getInstance().queryAdState(id);
    }

    public static void show50sInterstitial() {
        deliver(MessageTranslator.DefiniteMsg.SEC_50_INTERSTITIAL.getMessageID());
    }

    public static void show50sRewardVideo() {
        deliver(MessageTranslator.DefiniteMsg.SEC_50_REWARD_VIDEO.getMessageID());
    }

    public static void login() {
        deliver(MessageTranslator.DefiniteMsg.CHANNEL_LOGIN.getMessageID());
    }

    public static void exit() {
        deliver(MessageTranslator.DefiniteMsg.EXIT_GAME.getMessageID());
    }

    public static void showAgeIcon() {
        deliver(MessageTranslator.DefiniteMsg.VISIBLE_GAME_AGE_GRADE_ICON.getMessageID());
    }

    public static void dismissAgeIcon() {
        deliver(MessageTranslator.DefiniteMsg.INVISIBLE_GAME_AGE_GRADE_ICON.getMessageID());
    }

    private static void deliver(String message) {
        GameMessageDispatcher.getInstance().deliverMessage(message, "", "");
    }
}
