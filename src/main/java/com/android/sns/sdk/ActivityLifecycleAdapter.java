/*
 * Hooks for resume and destroy of one activity class; subclasses override only the events they
 * need.
 */
package com.android.sns.sdk;

import android.app.Activity;

/**
 * 单个 Activity 类的生命周期回调，默认不做任何事；按类名注册到 ActivityLifecycleDispatcher。
 */
public class ActivityLifecycleAdapter {

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
