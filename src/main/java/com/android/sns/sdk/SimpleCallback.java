/*
 * Callback with one method that signals readiness and takes no arguments.
 */
package com.android.sns.sdk;

public interface SimpleCallback {
    void onReady();
}
