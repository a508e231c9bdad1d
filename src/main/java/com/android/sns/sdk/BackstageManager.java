package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;

/**
 * 后台管理: the jobs the cached config runs while the app is in the background, the APC deeplink
 * apps (DeeplinkManager) and the quick-app strategy "2001" (DeeplinkStrategyManager). They start
 * when the app goes to the background; the deeplink schedule stops when it comes back.
 */
public class BackstageManager {

    private static final String TAG = "BackstageManager";

    private boolean listening = false;

    private BackstageManager() {
    }

    public static class InstanceHolder {
        private static volatile BackstageManager INSTANCE = new BackstageManager();

        private InstanceHolder() {
        }

        public static BackstageManager getInstance() {
            return INSTANCE;
        }
    }

    public static BackstageManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * A new config has been cached: both jobs start their limits over, and from now on follow the
     * app to the background.
     */
    public synchronized void updateLimit() {
        DeeplinkManager.getInstance().release();
        DeeplinkStrategyManager.getInstance().release();
        if (listening) {
            return;
        }
        listening = true;
        ContextManager.getInstance().registerActivityLifecycleCallbacks(new ContextManager.LifecycleListener() {
            @Override
            public void onEnterBackground(Activity activity) {
                super.onEnterBackground(activity);
                startBackgroundJobs();
            }

            @Override
            public void onEnterForeground(Activity activity) {
                super.onEnterForeground(activity);
                DeeplinkManager.getInstance().release();
            }
        });
    }

    private void startBackgroundJobs() {
        SDKResponseEntry response = GlobalEntryHolder.getInstance().getResponseCache();
        if (response == null) {
            return;
        }
        DeeplinkManager.getInstance().start();
        DeeplinkStrategyManager.getInstance().shouldStart(response, response.getGlobalConfig());
    }
}
