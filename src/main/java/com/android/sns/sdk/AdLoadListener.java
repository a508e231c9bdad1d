package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * 广告位事件监听。position 为广告位 id；code 为广告形态：1 横幅，3 全屏（插屏、激励视频、开屏），7 原生。
 */
public interface AdLoadListener {

    void onLoaded(String position);

    void onLoadFailed(String position, ErrorCode code);

    void onAdExposure(String position, int code);

    void onAdClose(String position, int code);

    void onClosed(String position);

    /**
     * 点击广告离开游戏时回调：广告位 id 与渠道广告位 id。
     */
    void onAdInfo(String advertId, String channelPosId);
}
