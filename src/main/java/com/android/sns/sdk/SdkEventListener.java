package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.SDKResponseEntry;

/**
 * 描述 ： sdk事件回调
 */

public interface SdkEventListener extends AdSlotCallback {

    void init(Context context);

    void setAdAvailable(String advertId, boolean visible);


    /**
     * 描述 成功回调
     */
    void onResponse(SDKResponseEntry response);

    /**
     * 描述 获取相应库存
     */
    MultiSourceAd getAdvert(String advertId);

    /**
     * Ad actions, each keyed by an advert id.
     */
    void releaseAd(String advertId);

    void onPosterClick(String advertId);

    void closeAd(String advertId);
}
