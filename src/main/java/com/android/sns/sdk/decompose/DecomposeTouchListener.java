package com.android.sns.sdk.decompose;

import com.android.sns.sdk.activity.GameTouchListener;

/**
 * 由游戏 Activity 提供，SDK 通过它按 key 设置游戏的 touch 监听。
 */
public interface DecomposeTouchListener {

    void updateListener(String key, GameTouchListener listener);
}
