package com.android.sns.sdk.ab.limit;

import android.content.Context;

import com.android.sns.sdk.SpUtil;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;

/**
 * 广告限制：渠道拒绝过的广告位 id（"icp"，AdPreLoader 与 MultiSourceAd 据此跳过该渠道）。
 */
public class LimitManager {
    private static final String TAG = "LimitManager";

    public static class Holder {
        private static volatile LimitManager INSTANCE = new LimitManager();

        private Holder() {
        }

        public static LimitManager getInstance() {
            return INSTANCE;
        }
    }

    public static LimitManager getInstance() {
        return Holder.getInstance();
    }

    private LimitManager() {
    }

    /**
     * A new config brings its own channel position ids, so the ids rejected under the previous one
     * are forgotten and the limits start over.
     */
    public void initAdLimited(SDKResponseEntry response) {
        Context context = ContextManager.getInstance().getApplicationContext();
        if (response == null || context == null) return;
        SpUtil.clearPrefs(context, "icp");
    }
}
