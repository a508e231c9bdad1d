/*
 * A short-lived page that logs the where and state extras it was started with, starts the game
 * activity through ActivityLauncher and then finishes.
 */
package com.android.sns.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.sns.sdk.ActivityLauncher;
import com.android.sns.sdk.util.SDKLog;

/**
 * 代理页：由非 Activity 的 context 启动（ActivityLauncher.startProxy），带 where / state / ext，
 * 把用户带回游戏页后关闭自己。
 */
public class SnsProxyActivity extends Activity {
    private static final String TAG = "SnsProxyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String where = getIntent().getStringExtra(ActivityLauncher.WHERE);
        String state = getIntent().getStringExtra(ActivityLauncher.STATE);
        SDKLog.i(TAG, "proxy from " + where + " state " + state);
        ActivityLauncher.startUnityActivity(this);
        // Finishing right after the launch keeps this page from staying behind the game in the
        // back stack.
        finish();
    }
}
