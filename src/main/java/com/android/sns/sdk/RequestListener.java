/*
 * Adds to AdLoadListener a callback for real-time ad request results, tagged with an event name.
 */
package com.android.sns.sdk;

public interface RequestListener extends AdLoadListener {



    /**
     * 描述 实时请求广告返回结果
     */
    void onResult(String event, MultiSourceAd response);


}
