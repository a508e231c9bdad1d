package com.android.sns.sdk.decompose;

/**
 * 游戏 Activity 实现：SDK 在其启动时盖上封面 view，展示后与移除后分别回调。
 */
public interface IDecomposeGameInterface {

    void onCoverViewShown();

    void onCoverViewDismiss();
}
