/*
 * The contract a channel login plug-in fulfils. It covers setup at application level, at activity
 * level and from config. It also covers an event listener, login with activity-result forwarding,
 * exit handling, and entry points to comments, recommendations, the app store and the game center.
 */
package com.android.sns.sdk.plugs.login.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.sns.sdk.ActionListener;
import com.android.sns.sdk.ResultCallback;
import com.android.sns.sdk.ab.entry.ConfigEntry;

/**
 * 渠道登录代理，由渠道插件中的 CustomLoginProxy 实现（按类名反射获取）。
 */
public interface ICustomLoginProxy {

    void initCustomApplication(Application application);

    void initCustomSDK(Activity activity);

    /**
     * Passes the parsed config entry to the plug-in.
     */
    void initLoginPluginCtrl(ConfigEntry configEntry);

    void setLoginPluginEventListener(ResultCallback callback);

    void channelLogin(Activity activity, ActionListener listener);

    /**
     * Forwards the host activity's onActivityResult arguments, so a login flow that opens another
     * activity can finish.
     */
    void channelLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * @return true 表示渠道已自行处理退出
     */
    boolean channelExit(Activity activity);

    void channelComment(Activity activity);

    void showMoreRecommend(Activity activity);

    void toChannelAppStore(Activity activity);

    void toGameCenter(Activity activity);
}
