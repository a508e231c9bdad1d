package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi mediation SDK's splash (the real SDK is not available here): load puts
 * an "AD splash" box in the config's splash container and reports it shown; "X" skips it.
 */
public class MMAdSplash {

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    public MMAdSplash(Activity activity, String positionId) {
    }

    /**
     * Nothing to prepare in the stand-in.
     */
    public void onCreate() {
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup container = StandInAd.splashContainer(config);
                View adView = StandInAd.createAdView(container.getContext(), "splash", StandInAd.COLOR_SPLASH,
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClicked();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdSkip();
                            }
                        });
                container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
            }
        });
    }
}
