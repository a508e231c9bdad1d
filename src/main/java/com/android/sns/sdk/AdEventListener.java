package com.android.sns.sdk;

/**
 * Callbacks covering the load, show, reward, close and error stages of an ad.
 */
public interface AdEventListener {
    /**
     * 视频广告加载完毕
     */
    void onLoad();

    /**
     * 展示时回调
     */
    void onShow();

    /**
     * 虚拟币/道具赠送结果 true 成功 false失败
     */
    void onResult(boolean success);

    /**
     * 关闭时回调
     */
    void onDestroy();

    /**
     * 出错时回调
     */
    void onError(String error);
}
