/*
 * One shared instance, created when its holder class loads, starts each bidding platform listed in
 * the config. Each entry gets a new BiddingPlatformRequest that is used once and not kept;
 * initPlatforms is synchronized, so two calls never interleave their loops.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;

import com.android.sns.sdk.ab.entry.BiddingPlatformEntry;
import com.android.sns.sdk.base.manager.ContextManager;

import java.util.ArrayList;

/**
 * 竞价平台管理：为配置中的每个竞价平台建一个 BiddingPlatformRequest 并初始化其 SDK。
 */
public class BiddingController {
    private static final String TAG = "BiddingController";

    public static class Holder {
        private static volatile BiddingController INSTANCE = new BiddingController();

        private Holder() {
        }

        public static BiddingController getInstance() {
            return INSTANCE;
        }
    }

    public static BiddingController getInstance() {
        return Holder.getInstance();
    }

    private BiddingController() {
    }

    /**
     * Without an activity the platforms are initialized with the application context.
     */
    public synchronized void initPlatforms(Activity activity, ArrayList<BiddingPlatformEntry> entries) {
        // A null list returns at once; an empty list loops zero times.
        if (entries == null) return;
        Context context = activity != null ? activity : ContextManager.getInstance().getApplicationContext();
        for (BiddingPlatformEntry entry : entries) {
            LogUtils.d(TAG, "init bidding platform " + entry.getPlatformName());
            // Calling initPlatforms again builds and initializes new requests for the same
            // entries, since nothing here records platforms already started.
            new BiddingPlatformRequest(entry).initPlatform(context);
        }
    }
}
