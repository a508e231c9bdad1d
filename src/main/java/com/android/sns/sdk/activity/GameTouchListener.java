package com.android.sns.sdk.activity;

import android.view.MotionEvent;

/**
 * 游戏 Activity 分发 touch 事件前交给的监听。
 */
public interface GameTouchListener {

    void touch(MotionEvent event);
}
