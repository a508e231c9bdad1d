package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;

/**
 * Hooks for application creation and for every activity resume.
 */
public interface AppLifecycleCallback {
    void onAppCreated(Application app);

    void onActivityResumed(Activity activity);
}
