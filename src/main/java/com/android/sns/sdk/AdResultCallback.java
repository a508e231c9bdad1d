package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * 广告结果回调.
 */
public interface AdResultCallback {
  /**
   * 结果回调.
   *
   * @param baseAdapter 当前广告对象
   * @param errorCode   错误码
   * @param placementId 展示位id
   * @param adType      广告类型
   */
  void onAdResult(BaseAdapter baseAdapter, ErrorCode errorCode, String placementId, String adType);
}
