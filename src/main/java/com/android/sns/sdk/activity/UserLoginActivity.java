/*
 * Hosts a channel login: onCreate starts it through LoginFacade with a listener that closes this
 * page on a result or a dismissal, and onActivityResult forwards the results of the channel's own
 * screens back to LoginFacade.
 */
package com.android.sns.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.sns.sdk.ActionListener;
import com.android.sns.sdk.LoginFacade;

/**
 * SDK 登录页：打开即发起渠道登录，登录界面结束（有结果或关闭）后返回游戏。
 */
public class UserLoginActivity extends Activity {
    private static final String TAG = "UserLoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This page is the login's host and stays open until the listener fires; showing needs no
        // action, while both a result and a dismissal close it.
        LoginFacade.getInstance().login(this, new ActionListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onResult(boolean result) {
                finish();
            }

            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    /**
     * The channel's own login screens answer here; the result is passed to the channel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginFacade.getInstance().onLoginActivityResult(this, requestCode, resultCode, data);
    }
}
