package com.android.sns.sdk;

/**
 * AdEventListener whose callbacks do nothing; subclasses override the ones they need.
 */
public class NoOpAdEventListener implements AdEventListener {

    @Override
    public void onLoad() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onResult(boolean success) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onError(String error) {
    }
}
