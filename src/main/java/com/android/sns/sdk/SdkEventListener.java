package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.SDKResponseEntry;

/**
 * 描述 ： sdk事件回调
 */

public interface SdkEventListener extends AdSlotCallback {

    void init(Context context);

    void setFlag(String slotId, boolean requestLdtFlag);


    /**
     * 描述 成功回调
     */
    void onResponse(SDKResponseEntry response);

    /**
     * 描述 获取相应库存
     */
    MultiSourceAd getResponse(String slotId);

    /**
     * Outcome callbacks, each keyed by a cash slot id.
     */
    void onSuccess(String cashSlotId);

    void onError(String cashSlotId);

    void onWarning(String cashSlotId);
}
