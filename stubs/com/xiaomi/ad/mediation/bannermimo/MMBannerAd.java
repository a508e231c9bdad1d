package com.xiaomi.ad.mediation.bannermimo;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi mediation SDK's loaded banner (the real SDK is not available here):
 * show puts an "AD banner" box of the config's view size (dp) in the config's banner container.
 */
public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    private final MMAdConfig config;
    private View adView;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup container = StandInAd.bannerContainer(config);
                StandInAd.remove(adView);
                adView = StandInAd.createAdView(container.getContext(), "banner", StandInAd.COLOR_BANNER,
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClicked();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdDismissed();
                            }
                        });
                int width = config.viewWidth > 0 ? StandInAd.dp(container.getContext(), config.viewWidth) : ViewGroup.LayoutParams.MATCH_PARENT;
                int height = config.viewHeight > 0 ? StandInAd.dp(container.getContext(), config.viewHeight) : ViewGroup.LayoutParams.WRAP_CONTENT;
                container.addView(adView, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
                listener.onAdShow();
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
