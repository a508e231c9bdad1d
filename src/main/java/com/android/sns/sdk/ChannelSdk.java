/*
 * Contract for a channel integration, on top of AdSlotCallback. It covers Activity-bound actions
 * such as login, exit and store navigation, a hook that hands login activity results back, and
 * setup through a ConfigEntry and a ResultCallback.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Intent;

import com.android.sns.sdk.ab.entry.ConfigEntry;

public interface ChannelSdk extends AdSlotCallback {

    void channelLogin(Activity context, ActionListener loginListener);

    void toGameCenter(Activity activity);

    void channelComment(Activity context);

    boolean channelExit(Activity activity);

    void showMoreRecommend(Activity activity);

    void toChannelAppStore(Activity activity);

    void channelLoginActivityResult(Activity context, int requestCode, int resultCode, Intent data);

    void initLoginPluginCtrl(ConfigEntry gameEntry);

    void setResultCallback(ResultCallback callback);
}
