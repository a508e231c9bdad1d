/*
 * Loads and shows a Xiaomi mediation banner inside the inherited bannerContainer. load first
 * destroys any previous banner and clears the loaded flag. It then requires AdConfig to report an
 * initialized SDK and the channel entry to carry a position id before it creates an MMAdBanner.
 * One BannerAdListener instance receives both the load result and the show actions. A delivered
 * list stores its first ad and sets loaded, which isReady reports, and each failure goes through a
 * notify helper into notifyAdError.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

/**
 * 小米banner
 */

public class MiBannerAdapter extends BaseAdapter implements BannerAdapter {
    private final String tag = "MiBannerAdapter";
    /**
     * 加载成功该值为true
     */
    private boolean loaded;
    /**
     * banner对象
     */
    private MMBannerAd bannerAd;
    /**
     * banner加载器
     */
    private MMAdBanner adBanner;


    public MiBannerAdapter(Activity activity, ChannelEntry channelEntry) {
        super(activity, channelEntry);
    }


    @Override
    public void clearViews(Activity activity) {
        // Only empties the container; the stored banner object is not destroyed, unlike in
        // destroyAd.
        bannerContainer.removeAllViews();

    }



    @Override
    public boolean isReady() {
        return this.loaded;
    }

    @Override
    public void showAd(Activity activity, int adCategory) {

        // Without a delivered banner this does nothing and reports no error.
        if (this.bannerAd != null) {
            this.bannerAd.show(adListener);
        }

    }

    /**
     * 加载banner广告
     *
     * @param activity
     */
    @Override
    public void load(Activity activity) {
        // destroyAd posts its work to the UI thread, so when load runs on another thread the old
        // banner may be torn down after this method has moved on.
        destroyAd(activity);
        // Reset before loading so isReady stays false until onBannerAdLoaded delivers an ad.
        loaded = false;
        // Fails at once with CUSTOM_INIT_ERROR until MiInitializer's listener has reported
        // success.
        if (!AdConfig.getInstance().isInitialized()) {
            ErrorCode errorCode = ErrorCode.CUSTOM_INIT_ERROR;
            this.notifyAdError(errorCode, RequestStrings.formatCodeMessage(errorCode.getCode(), errorCode.getMsg()));
            return;
        }

        // A null entry or an empty position id reports SDK_CHANNEL_ID_EMPTY instead of loading.
        if (this.entry != null && StringUtil.isNotEmptyString(entry.getChannelPosID())) {
            adBanner = new MMAdBanner(activity, entry.getChannelPosID());
            adBanner.onCreate();
            MMAdConfig mmAdConfig = new MMAdConfig();
            // Deeplinks are allowed, and the image size 640 by 320 and the view size 360 by 54 go
            // to the SDK unchanged.
            mmAdConfig.supportDeeplink = true;
            mmAdConfig.imageWidth = 640;
            mmAdConfig.imageHeight = 320;
            mmAdConfig.viewWidth = 360;
            mmAdConfig.viewHeight = 54;
            mmAdConfig.setBannerContainer(bannerContainer);
            // The banner renders into bannerContainer with the activity field held by the base
            // adapter.
            mmAdConfig.setBannerActivity(this.activity);
            adBanner.load(mmAdConfig, adListener);
        } else {
            //广告id错误
            ErrorCode errorCode = ErrorCode.SDK_CHANNEL_ID_EMPTY;
            this.notifyAdError(errorCode, RequestStrings.formatCodeMessage(errorCode.getCode(), errorCode.getMsg()));
        }

    }

    @Override
    public boolean isBannerSupported() {
        return true;
    }

    @Override
    public void mewTrigger() {

    }

    /**
     * Implements both the load listener and the banner action listener, so the instance given to
     * load is given again to show.
     */
    public class BannerAdListener implements MMAdBanner.BannerAdListener, MMBannerAd.AdBannerActionListener {

        private BannerAdListener() {
        }

        @Override
        public void onBannerAdLoaded(List<MMBannerAd> adList) {
            // A null or empty list counts as no fill: loaded stays false and the error goes out
            // through notifyInitError.
            if (adList != null && adList.size() > 0) {
                bannerAd = adList.get(0);
                loaded = true;
                notifyAdLoaded(null, null);
            } else {

                ErrorCode errorCode = ErrorCode.CUSTOM_NO_FILL;
                notifyInitError(errorCode, RequestStrings.formatCodeMessage(errorCode.getCode(), errorCode.getMsg()));
            }
        }

        @Override
        public void onBannerAdLoadError(MMAdError error) {
            String message = "mi banner request error " + formatError(error);

            message = "mi banner showAd error." + error.externalErrorCode + "  " + error.errorCode;
            // errorCode -100 maps to no fill. -300 maps to an id mismatch when the external code
            // contains "40019", and to an internal error otherwise. Any other code is reported as
            // a load error with CUSTOM_INTERNAL_ERROR. Each message pairs the SDK code with
            // formatError's text.
            switch (error.errorCode) {
                case -100:
                    notifyNoFill(ErrorCode.CUSTOM_NO_FILL, RequestStrings.formatCodeMessage(error.errorCode, formatError(error)));
                    break;
                case -300:
                    if (error.externalErrorCode.contains("40019")) {
                        notifyIdMismatch(ErrorCode.CUSTOM_ID_NOT_MATCH, RequestStrings.formatCodeMessage(error.errorCode, formatError(error)));
                    } else {
                        notifyInternalError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestStrings.formatCodeMessage(error.errorCode, formatError(error)));

                    }
                    break;
                default:
                    notifyLoadError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestStrings.formatCodeMessage(error.errorCode, formatError(error)));
            }
        }

        @Override
        public void onAdDismissed() {
            notifyAdClosed();
        }

        @Override
        public void onAdShow() {
            notifyAdShown();
        }

        @Override
        public void onAdClicked() {
            notifyAdClicked();
            // After the click is reported, the banner is torn down through destroyAd.
            destroyAd(activity);
        }


        @Override
        public void onAdRenderFail(int code, String message) {
            notifyRenderError(ErrorCode.CUSTOM_RENDER_ERROR, RequestStrings.formatCodeMessage(code, message));
        }
    }

    /**
     * 广告加载监听
     */
    private final BannerAdListener adListener = new BannerAdListener();


    /**
     * Each notify helper below forwards to notifyAdError unchanged; they differ only in the
     * ErrorCode their callers pass.
     */
    private void notifyRenderError(ErrorCode errorCode, String message) {
        notifyAdError(errorCode, message);
    }


    private void notifyLoadError(ErrorCode errorCode, String message) {
        notifyAdError(errorCode, message);

    }

    private void notifyInternalError(ErrorCode errorCode, String message) {
        notifyAdError(errorCode, message);
    }

    private void notifyIdMismatch(ErrorCode errorCode, String message) {
        notifyAdError(errorCode, message);

    }

    private void notifyInitError(ErrorCode errorCode, String message) {

        notifyAdError(errorCode, message);
    }

    private void notifyNoFill(ErrorCode errorCode, String message) {
        notifyAdError(errorCode, message);
    }

    @Override
    public void onAdCleared() {
    }



    @Override
    public void destroyAd(Activity activity) {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerContainer.removeAllViews();
                if (bannerAd != null) {
                    bannerAd.destroy();
                }

            }
        });
    }

    /**
     * Joins errorMessage and externalErrorCode with a space, turns each " | " into one space and
     * trims. For example, "timeout | net" and "40019" give "timeout net 40019". A null error
     * yields an empty string.
     */
    private String formatError(MMAdError mmAdError) {
        StringBuilder builder = new StringBuilder();
        if (mmAdError != null) {
            builder.append(mmAdError.errorMessage).append(" ").append(mmAdError.externalErrorCode);
            String regx = " | ";
            if (builder.toString().contains(regx)) {
                return builder.toString().replace(regx, " ").trim();
            }
            return builder.toString().trim();
        } else {
            return "";
        }

    }
}
