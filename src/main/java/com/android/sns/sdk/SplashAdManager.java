/*
 * Shows the first-splash advert from the advert plugin and later takes it down. showSplashAd
 * fetches the FIRST_SPLASH advert, attaches the listener, calls showAd and then requestAd, and
 * returns the ad for dismissAd. It returns null when the plugin or advert is missing.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.msg.MessageTranslator;

public class SplashAdManager {

    private static final String TAG = "AdManager";


    public static MultiSourceAd showSplashAd(Activity activity, AdLoadListener listener) {

        AdvertPlugsController advertPlugsController =
                (AdvertPlugsController) PluginManager.getPlugin(PluginManager.ADVERT_PLUGIN);

        if (advertPlugsController != null) {

            MultiSourceAd mAd = advertPlugsController.getAdvert(MessageTranslator.DefiniteMsg.FIRST_SPLASH.getMessageID());

            if (mAd != null) {

                mAd.setAdListener(listener);

                mAd.showAd(activity, true);

                mAd.requestAd(activity);

                return mAd;

            }

        }

        return null;

    }


    public static void dismissAd(MultiSourceAd ad, AdLoadListener listener) {

        if (ad != null) {

            ad.dismiss();

            // The same listener given to showSplashAd must be passed here to detach it.
            ad.removeAdListener(listener);

        }

    }

}
