package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

/**
 * Interstitial adapter over the Xiaomi mediation full-screen interstitial. It turns load, show and
 * interaction callbacks into the base adapter's notify calls.
 */
public class MiVideoInterstitialAdapter extends BaseAdapter implements InterstitialAdapter {
    private final String TAG = "MiVideoInterstitialAdapter";
    private boolean adLoaded = false;
    private MMFullScreenInterstitialAd fullScreenAd;
    private final InterstitialAdListener adListener = new InterstitialAdListener();
    private MMAdFullScreenInterstitial interstitialAd;


    public MiVideoInterstitialAdapter(Activity context, ChannelEntry info) {
        super(context, info);
    }


    @Override
    public void load(final Activity activity) {
        // If AdConfig is not yet initialized, loading fails at once with CUSTOM_INIT_ERROR. In
        // that case adLoaded and the previous ad are left untouched.
        if (!AdConfig.getInstance().isInitialized()) {
            ErrorCode error = ErrorCode.CUSTOM_INIT_ERROR;
            notifyAdError(error, RequestStrings.formatCodeMessage(error.getCode(), error.getMsg()));
            return;
        }
        // Cleared before every request, so isReady stays false until the new load succeeds.
        // fullScreenAd still holds the previous ad meanwhile.
        adLoaded = false;
        if (entry != null && StringUtil.isNotEmptyString(entry.getChannelPosID())) {
            // A new loader is created on every call and needs a non-empty position ID. Without
            // one, SDK_CHANNEL_ID_EMPTY is reported instead.
            interstitialAd = new MMAdFullScreenInterstitial(activity, entry.getChannelPosID());
            interstitialAd.onCreate();
            MMAdConfig mMAdConfig = new MMAdConfig();
            mMAdConfig.supportDeeplink = true;
            // Requests a portrait 1080x1920 creative with a view of the same size.
            mMAdConfig.imageHeight = 1920;
            mMAdConfig.imageWidth = 1080;
            mMAdConfig.viewWidth = 1080;
            mMAdConfig.viewHeight = 1920;
            mMAdConfig.setInsertActivity(activity);

            interstitialAd.load(mMAdConfig, adListener);

        } else {
            ErrorCode error = ErrorCode.SDK_CHANNEL_ID_EMPTY;
            notifyAdError(error, RequestStrings.formatCodeMessage(error.getCode(), error.getMsg()));
        }
    }

    @Override
    public void showAd(Activity context, int adType) {
        // Does nothing unless a load has succeeded since the last load call.
        if (fullScreenAd != null && adLoaded) {
            fullScreenAd.showAd(context);
        }
    }

    @Override
    public boolean isReady() {
        return adLoaded;
    }

    @Override
    public boolean supportsBidding() {
        return false;
    }

    @Override
    public void releaseAd() {
    }

    @Override
    public void mewTrigger() {
        releaseAd();
    }

    @Override
    public void destroyAd(Activity context) {
        // There is nothing to destroy until a load has succeeded.
        if (fullScreenAd != null) {
            fullScreenAd.onDestroy();
        }
    }

    @Override
    public void onActivityStarted(final Activity activity) {
    }

    /**
     * Joins the message and the external code with one space, turns " | " into a space, then
     * trims. A null error gives "". Example: "no ad | x" with code "40019" gives "no ad x 40019".
     */
    private String formatError(MMAdError error) {
        if (error != null) {
            String msg = error.errorMessage + " " + error.externalErrorCode;
            if (msg.contains("|")) {
                msg = msg.replace(" | ", " ");
            }
            return msg.trim();
        }
        return "";
    }

    /**
     * One instance serves as both the load listener and the interaction listener of the loaded ad.
     */
    public class InterstitialAdListener implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

        private InterstitialAdListener() {
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            // -100 maps to no fill, and -300 whose external code contains "40019" maps to ID
            // mismatch. Every other case maps to an internal error.
            switch (error.errorCode) {
                case -100:
                    notifyAdError(ErrorCode.CUSTOM_NO_FILL, RequestStrings.formatCodeMessage(error.errorCode, formatError(error)));
                    break;
                case -300:
                    if (error.externalErrorCode.contains("40019")) {
                        notifyAdError(ErrorCode.CUSTOM_ID_NOT_MATCH, RequestStrings.formatCodeMessage(error.errorCode, formatError(error)));
                    } else {
                        notifyAdError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestStrings.formatCodeMessage(error.errorCode, formatError(error)));
                    }
                    break;
                default:
                    notifyAdError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestStrings.formatCodeMessage(error.errorCode, formatError(error)));
            }
        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            // Only a non-null ad marks the adapter ready. This same listener is then attached for
            // show, click, render-fail and close events.
            if (mmFullScreenInterstitialAd != null) {
                adLoaded = true;
                fullScreenAd = mmFullScreenInterstitialAd;
                fullScreenAd.setInteractionListener(adListener);
                notifyAdLoaded(null, null);
            } else {
                notifyAdError(ErrorCode.CUSTOM_NO_FILL, RequestStrings.formatCodeMessage(ErrorCode.CUSTOM_NO_FILL.getCode(), ErrorCode.CUSTOM_NO_FILL.getMsg()));
            }
        }

        @Override
        public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            notifyAdShown();
        }

        @Override
        public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            notifyAdClicked();
        }

        @Override
        public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        }

        @Override
        public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        }

        @Override
        public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd,
                                   int errorCode, String errorMessage) {
            // Passes the SDK's own render code and message through instead of the ErrorCode
            // message.
            notifyAdError(ErrorCode.CUSTOM_RENDER_ERROR, RequestStrings.formatCodeMessage(errorCode, errorMessage));
        }

        @Override
        public void onAdClosed(MMFullScreenInterstitialAd ad) {
            // A closed ad is spent: not ready again until the next load succeeds.
            adLoaded = false;
            notifyAdClosed();
        }
    }
}
