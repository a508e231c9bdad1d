package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * Adapters report events with an ad ID and a type string. Failures carry a mapped ErrorCode plus
 * detail text.
 */
public interface AdapterCallback {
    void onAdEvent(BaseAdapter adapter, String adId, String type);

    void onAdError(BaseAdapter adapter, ErrorCode error, String msg);
}
