/*
 * Runs a full-screen splash ad through the MMAdSplash SDK and turns its callbacks into BaseAdapter
 * notify events. load must run first: it checks that AdConfig is initialised, inflates
 * normal_splash into splashContainer and hands it to the SDK. showAd and destroyAd later attach or
 * detach that same container. A single SplashListener receives every SDK event and maps show,
 * click, dismiss and skip onto the shown, clicked and closed notifications, and SDK errors onto
 * ErrorCode values.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.util.ResIdentify;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

/**
 * Splash ad via MMAdSplash. load inflates a container and hands it to the SDK, and showAd
 * attaches that container to the activity content.
 */
public class MiSplashAdapter extends BaseAdapter implements SplashAdapter {
    private final String tag = "MiSplashAdapter";
    /**
     * One listener is created with the adapter and reused across loads, so every MMAdSplash it
     * loads reports through the same notify methods.
     */
    private final SplashListener splashListener = new SplashListener();

    public MiSplashAdapter(Activity activity, ChannelEntry channelEntry) {
        super(activity, channelEntry);
    }

    private static final String SPLASH_LAYOUT = "normal_splash";
    private FrameLayout splashContainer;

    /**
     * Readiness and support are both reported without any check; whether anything shows depends on
     * load having filled splashContainer.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void showAd(Activity activity, int adCategory) {
        // Requires a load that got past the init check. Detaching first avoids
        // IllegalStateException when the splash is shown again.
        if (this.splashContainer != null) {
            removeFromParent(this.splashContainer);
        }
        // The container is added last to the activity's android.R.id.content frame, so it is drawn
        // above the existing children.
        FrameLayout contentLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        contentLayout.addView(this.splashContainer);
    }

    @Override
    public void destroyAd(Activity activity) {
        removeFromParent(this.splashContainer);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void load(Activity activity) {
        // Without initialisation the load ends with CUSTOM_INIT_ERROR, and splashContainer keeps
        // its previous value, which is null on first use.
        if (!com.android.sns.sdk.AdConfig.getInstance().isInitialized()) {
            ErrorCode errorCode = ErrorCode.CUSTOM_INIT_ERROR;
            notifyAdError(errorCode, RequestStrings.formatCodeMessage(errorCode.getCode(), errorCode.getMsg()));
            return;
        }
        // A new container is inflated with no parent on every load, so the SDK can fill it before
        // showAd attaches it.
        splashContainer = (FrameLayout) LayoutInflater.from(activity).inflate(ResIdentify.getLayoutIdentify(activity.getApplicationContext(), SPLASH_LAYOUT), null);
        // A missing entry or an empty channel position ID ends with SDK_CHANNEL_ID_EMPTY, after
        // the container has already been inflated.
        if (entry != null && StringUtil.isNotEmptyString(entry.getChannelPosID())) {
            MMAdSplash splashAd = new MMAdSplash(activity, entry.getChannelPosID());
            splashAd.onCreate();
            MMAdConfig mAdConfig = new MMAdConfig();
            mAdConfig.supportDeeplink = true;

            // Image and view sizes follow orientation: 1080 by 1920 in portrait, swapped to 1920
            // by 1080 in landscape.
            if (ScreenUtil.isPortrait(activity)) {
                mAdConfig.imageWidth = 1080;
                mAdConfig.imageHeight = 1920;
                mAdConfig.viewWidth = 1080;
                mAdConfig.viewHeight = 1920;
            } else {
                mAdConfig.imageWidth = 1920;
                mAdConfig.imageHeight = 1080;
                mAdConfig.viewWidth = 1920;
                mAdConfig.viewHeight = 1080;
            }

            mAdConfig.splashAdTimeOut = 1000;
            mAdConfig.setSplashActivity(activity);
            mAdConfig.setSplashContainer(splashContainer);
            mAdConfig.sloganColor = Color.WHITE;
            splashAd.load(mAdConfig, splashListener);
        } else {
            ErrorCode errorCode = ErrorCode.SDK_CHANNEL_ID_EMPTY;
            notifyAdError(errorCode, RequestStrings.formatCodeMessage(errorCode.getCode(), errorCode.getMsg()));
        }
    }

    /**
     * Joins the SDK message and the external code with a space, collapses " | " into one space and
     * trims the result; a null error gives an empty string. For example, the message "fail" and
     * the external code "a | b" become "fail a | b" and then "fail a b".
     */
    private String errorMes(MMAdError errorInfo) {
        String error = "";
        if (errorInfo != null) {
            error = errorInfo.errorMessage + " " + errorInfo.externalErrorCode;
            if (error.contains("|")) {
                error = error.replace(" | ", " ");
            }
            error = error.trim();
        }
        return error;
    }

    public class SplashListener implements MMAdSplash.SplashAdInteractionListener {
        private SplashListener() {
        }

        @Override
        public void onAdDismissed() {
            notifyAdClosed();
        }

        @Override
        public void onAdShow() {
            // Loaded is reported from the show event, just before shown, with null arguments.
            notifyAdLoaded(null, null);
            notifyAdShown();
        }

        @Override
        public void onAdClicked() {
            notifyAdClicked();
        }

        @Override
        public void onError(MMAdError errorInfo) {
            // Code -300 becomes CUSTOM_ID_NOT_MATCH only when the external code contains "40019",
            // and CUSTOM_INTERNAL_ERROR otherwise. Code -100 becomes CUSTOM_NO_FILL, and any other
            // code becomes CUSTOM_INTERNAL_ERROR. Each message carries the SDK's numeric code plus
            // the text from errorMes.
            switch (errorInfo.errorCode) {
                case -300:
                    if (errorInfo.externalErrorCode.contains("40019")) {
                        notifyAdError(ErrorCode.CUSTOM_ID_NOT_MATCH, RequestStrings.formatCodeMessage(errorInfo.errorCode, errorMes(errorInfo)));
                    } else {
                        notifyAdError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestStrings.formatCodeMessage(errorInfo.errorCode, errorMes(errorInfo)));
                    }
                    break;
                case -100:
                    notifyAdError(ErrorCode.CUSTOM_NO_FILL, RequestStrings.formatCodeMessage(errorInfo.errorCode, errorMes(errorInfo)));
                    break;
                default:
                    notifyAdError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestStrings.formatCodeMessage(errorInfo.errorCode, errorMes(errorInfo)));
                    break;
            }


        }

        @Override
        public void onAdSkip() {
            // Skipping closes the splash in the same way as a normal dismissal.
            notifyAdClosed();
        }
    }
}
