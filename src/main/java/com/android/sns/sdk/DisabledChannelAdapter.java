/*
 * MultiSourceAd variant built with the same context, advert and config as its parent; its only
 * change is that isActive always returns false.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;

/**
 * 禁用的广告适配器
 */
public class DisabledChannelAdapter extends MultiSourceAd {
    public DisabledChannelAdapter(Context context, AdvertEntry advertEntry, ConfigEntry config) {
        super(context, advertEntry, config);
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
