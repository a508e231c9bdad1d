/*
 * Tracks the exit interstitial the manager is showing. showAd walks the channel types in order,
 * takes the first ready ad from AdPreLoader, records it with its activity and shows it on the UI
 * thread. Its callback clears the record when the ad closes or fails, and dismissActiveAd takes
 * the record and destroys the ad. All three methods touch the shared pair under the instance lock.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * 退出插屏：退出流程开始前展示 AdPreLoader 普通缓存（"97"）中已加载的插屏，退出时关掉它。
 */
public class InterstitialAdManager {
    private static final String TAG = "InterstitialAdManager";

    /**
     * Interstitial channel types, in the order they are tried.
     */
    private static final int[] INTERSTITIAL_TYPES = {102, 105, 112, 113};

    /**
     * Set by showAd and cleared by the ad's close or error callback or by dismissActiveAd;
     * activeActivity is the activity it was shown in.
     */
    private BaseAdapter activeAd;

    private Activity activeActivity;

    public static class Holder {
        private static volatile InterstitialAdManager INSTANCE = new InterstitialAdManager();

        private Holder() {
        }

        public static InterstitialAdManager getInstance() {
            return INSTANCE;
        }
    }

    public static InterstitialAdManager getInstance() {
        return Holder.getInstance();
    }

    private InterstitialAdManager() {
    }

    /**
     * Shows the first preloaded interstitial; nothing when none is loaded.
     */
    public synchronized void showAd(final Activity activity) {
        if (activity == null) return;
        for (int type : INTERSTITIAL_TYPES) {
            String key = "" + type;
            // The check and the poll pass the same flags, so both read the same cache; a type that
            // is not ready, or that gives no adapter, moves on to the next type.
            if (!AdPreLoader.getInstance().checkPreloadReady(activity, key, true, false)) continue;
            final BaseAdapter adapter = AdPreLoader.getInstance().pollAdapter(
                    MessageTranslator.DefiniteMsg.EXIT_GAME.getMessageID(), key, true, false, "exit");
            if (adapter == null) continue;
            activeAd = adapter;
            activeActivity = activity;
            adapter.setCallback(new AdapterCallback() {
                @Override
                public void onAdEvent(BaseAdapter ad, String adId, String type) {
                    if (BaseAdapter.EVENT_CLOSED.equals(type)) {
                        clear(ad);
                    }
                }

                @Override
                public void onAdError(BaseAdapter ad, ErrorCode error, String msg) {
                    clear(ad);
                }
            });
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.showAd(activity, 0);
                }
            });
            // Stops after the first ad is shown, so ads of later types stay cached.
            return;
        }
    }

    /**
     * Closes the interstitial shown by showAd if it is still open.
     */
    public synchronized void dismissActiveAd() {
        final BaseAdapter adapter = activeAd;
        final Activity activity = activeActivity;
        // The record is cleared before the null check, so a second call finds nothing to destroy.
        // Removing the callback keeps later events from this ad away from clear.
        activeAd = null;
        activeActivity = null;
        if (adapter == null || activity == null) return;
        adapter.setCallback(null);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.destroyAd(activity);
            }
        });
    }

    private synchronized void clear(BaseAdapter adapter) {
        // Compares by identity, so a late event from an ad that showAd has since replaced leaves
        // the newer record alone.
        if (adapter == activeAd) {
            activeAd = null;
            activeActivity = null;
        }
    }
}
