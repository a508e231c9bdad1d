/*
 * Adapts the Xiaomi mediation reward-video SDK to the BaseAdapter contract. load() checks AdConfig
 * initialization and the channel position id, builds a portrait-sized MMAdConfig and starts a
 * load. RewardAdListener receives the result and stores the ad. showAd() attaches a fresh listener
 * for playback events and shows the stored ad, and a close releases it again. SDK error codes are
 * mapped to this SDK's ErrorCode values before they reach notifyAdError.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class MiRewardVideoAdapter extends BaseAdapter implements AdMarker {
    private final String tag = "MiRewardVideoAdapter";
    /**
     * The loader, recreated by every load() that has a channel position id.
     */
    private  MMAdRewardVideo rewardVideo;
    /**
     * The loaded ad. It is set only by a successful load callback and cleared when a new load
     * starts or the ad is closed.
     */
    private MMRewardVideoAd rewardAd;
    /**
     * Reset at the start of every load() and set on a successful load. A close does not reset it.
     */
    private boolean adLoaded = false;


    @Override
    public boolean isReady() {
        // Both checks are needed, because adLoaded stays true after a close while rewardAd is
        // nulled there.
        return rewardAd != null && adLoaded;
    }

    public MiRewardVideoAdapter(Activity activity, ChannelEntry entry) {
        super(activity, entry);
    }

    @Override
    public void load(Activity activity) {
        LogUtils.d(tag, "mi load new reward video..." + entry.getSNSPlacementID());
        LogUtils.d(tag,"小米请求新激励视频 " + entry.getSNSPlacementID());
        // Cleared before the checks below, so a load that fails early leaves isReady() false.
        adLoaded = false;
        // Without SDK initialization no loader is created and CUSTOM_INIT_ERROR is reported at
        // once.
        if(!AdConfig.getInstance().isInitialized()){
            ErrorCode code = ErrorCode.CUSTOM_INIT_ERROR;
            notifyAdError(code, RequestStrings.formatCodeMessage(code.getCode(), code.getMsg()));
            return;
        }
        if((entry != null) && (StringUtil.isNotEmptyString(entry.getChannelPosID()))){
            LogUtils.d(tag,"小米请求新激励视频 " + entry.getChannelPosID()) ;
            // The previous loader and ad are dropped before the new request. showAd() checks only
            // rewardAd, so an old ad cannot be shown while this load is in flight.
            rewardVideo = null;
            rewardAd = null;
            rewardVideo = new MMAdRewardVideo(activity, entry.getChannelPosID());
            LogUtils.d(tag,"小米请求新激励视频 实例是" + rewardVideo);
            // onCreate() is called on the new loader before load() is issued.
            rewardVideo.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // Image and view sizes are fixed at 1080x1920 whatever the screen; only the video
            // orientation follows the current activity.
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
            // A single reward is requested per video.
            adConfig.rewardCount = 1;
            adConfig.setRewardVideoActivity(activity);
            if(ScreenUtil.isPortrait(activity)){
                adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            }else{
                adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            }
            // One listener class serves both the load callbacks and, after showAd(), the playback
            // callbacks.
            rewardVideo.load(adConfig, new RewardAdListener());
        }else{
            ErrorCode code = ErrorCode.SDK_CHANNEL_ID_EMPTY;
            notifyAdError(code, RequestStrings.formatCodeMessage(code.getCode(), code.getMsg()));
        }
    }

    @Override
    public void showAd(Activity activity, int adCategory) {
        LogUtils.d(tag, "小米调用show " + entry.getSNSPlacementID());
        LogUtils.d(tag,"小米调用show " + rewardVideo);
        // With no loaded ad, the call does nothing and reports no error.
        if(rewardAd != null){
            LogUtils.d(tag,"小米调用show " + rewardVideo + " " + rewardAd);
            // Each show gets its own listener instance, which receives the playback callbacks.
            RewardAdListener listener = new RewardAdListener();
            LogUtils.d(tag, "小米设置监听 " + listener);
            rewardAd.setInteractionListener(listener);
            rewardAd.showAd(activity);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void mewTrigger() {
        onPause();
    }

    @Override
    public void destroyAd(Activity activity) {
        if(rewardAd != null){
            rewardAd.destroy();
        }
    }

    @Override
    public void setListener(AdEventListener listener) {
        super.setListener(listener);
    }

    @Override
    public boolean isNativeAd() {
        return false;
    }

    /**
     * The constructor is private, so instances come only from this adapter. Being an inner class,
     * it calls the adapter's notify methods and writes its fields directly.
     */
    public class RewardAdListener implements MMRewardVideoAd.RewardVideoAdInteractionListener, MMAdRewardVideo.RewardVideoAdListener {

        private RewardAdListener() {
        }

        @Override
        public void onAdShown(MMRewardVideoAd ad) {
            LogUtils.d(tag, "小米激励视频展示..." + entry.getSNSPlacementID());
            notifyAdShown();
        }

        @Override
        public void onAdClicked(MMRewardVideoAd ad) {
            notifyAdClicked();
        }

        @Override
        public void onAdClosed(MMRewardVideoAd ad) {
            LogUtils.d(tag, "小米激励视频关闭..." + entry.getSNSPlacementID());
            LogUtils.d(tag,"小米激励视频关闭..." + MiRewardVideoAdapter.this);
            // The close is reported first. Then the ad is released and nulled, so isReady() and
            // showAd() stay off until the next load.
            notifyAdClosed();
            if(rewardAd != null){
                rewardAd.destroy();
                rewardAd = null;
            }
        }

        @Override
        public void onAdError(MMRewardVideoAd ad, MMAdError adError) {
            LogUtils.d(tag, "小米激励视频error..." + entry.getSNSPlacementID());
            LogUtils.d(tag,"小米激励视频error..." + MiRewardVideoAdapter.this);
            int errorCode = adError.errorCode;
            // The mapping keeps the raw SDK code in the message. For example, -100 becomes
            // CUSTOM_NO_FILL, and -300 with an external code containing "40019" becomes
            // CUSTOM_ID_NOT_MATCH. Any other -300 and every other code become
            // CUSTOM_INTERNAL_ERROR.
            if(errorCode == -100){
                notifyAdError(ErrorCode.CUSTOM_NO_FILL, RequestStrings.formatCodeMessage(errorCode, buildErrorMessage(adError)));
            }else if(errorCode == -300){
                if(adError.externalErrorCode.contains("40019")){
                    notifyAdError(ErrorCode.CUSTOM_ID_NOT_MATCH, RequestStrings.formatCodeMessage(adError.errorCode, buildErrorMessage(adError)));
                }else{
                    notifyAdError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestStrings.formatCodeMessage(adError.errorCode, buildErrorMessage(adError)));
                }
            }else{
                notifyAdError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestStrings.formatCodeMessage(errorCode, buildErrorMessage(adError)));
            }
        }


        @Override
        public void onAdReward(MMRewardVideoAd ad, MMAdReward mmAdReward) {
            LogUtils.d(tag, "小米激励视频下发奖励..." + entry.getSNSPlacementID());
            LogUtils.d(tag,"小米激励视频下发奖励..." + MiRewardVideoAdapter.this);
            onRewardEarned();
        }


        @Override
        public void onAdVideoComplete(MMRewardVideoAd ad) {
            LogUtils.d(tag, "小米激励视频播放完成..." + entry.getSNSPlacementID());
            onVideoComplete();
        }

        @Override
        public void onAdVideoSkipped(MMRewardVideoAd ad) {
            delaySkip(0L);
        }

        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
            LogUtils.d(tag, "mi video done " + entry.getSNSPlacementID());
            // A null ad in a success callback is reported as no fill, and adLoaded stays false.
            if(ad != null){
                LogUtils.d(tag,ad.getClass().getName());
                adLoaded = true;
                rewardAd = ad;
                // No extra data is passed with the loaded notification.
                notifyAdLoaded(null, null);
            }else{
                ErrorCode code = ErrorCode.CUSTOM_NO_FILL;
                notifyAdError(code, RequestStrings.formatCodeMessage(code.getCode(), code.getMsg()));
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError adError) {
            LogUtils.d(tag, "mi video error : " + adError.errorMessage);
            int errorCode = adError.errorCode;
            // Load errors only tell -100 (no fill) apart from everything else. The message is
            // built inline as the error message, " inner " and the external code, not through
            // buildErrorMessage.
            if(errorCode == -100){
                notifyAdError(ErrorCode.CUSTOM_NO_FILL, RequestStrings.formatCodeMessage(errorCode, adError.errorMessage + " inner " + adError.externalErrorCode));
            }else{
                notifyAdError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestStrings.formatCodeMessage(errorCode, adError.errorMessage + " inner " + adError.externalErrorCode));
            }
        }
    }

    // Joins the SDK error message with its external code, collapsing " | " separators.
    private String buildErrorMessage(MMAdError mmAdError) {
        // A null error yields an empty message.
        String msg = "";
        if (mmAdError != null) {
            msg = mmAdError.errorMessage + " " + mmAdError.externalErrorCode;
            // Only the spaced form " | " is replaced, so "load failed | net" becomes "load failed
            // net" while a bare "|" stays.
            if (msg.contains("|")) {
                msg = msg.replace(" | ", " ");
            }
            // Trimming removes the space that is left behind when either part is empty.
            msg = msg.trim();
        }
        return msg;
    }

}
