package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.manager.ContextManager;

/**
 * The application context for code that has none at hand: ContextManager's.
 */
public class SdkContextProvider {

    private static final String TAG = "SdkContextProvider";

    private SdkContextProvider() {
    }

    public static class InstanceHolder {
        private static volatile SdkContextProvider INSTANCE = new SdkContextProvider();

        private InstanceHolder() {
        }

        public static SdkContextProvider getInstance() {
            return INSTANCE;
        }
    }

    public static SdkContextProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Null before the application has started.
     */
    public Context getContext() {
        return ContextManager.getInstance().getApplicationContext();
    }
}
