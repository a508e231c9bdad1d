package com.android.sns.sdk.remote.plugs.login.proxy.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.android.sns.sdk.ActionListener;
import com.android.sns.sdk.ResultCallback;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.plugs.login.proxy.ICustomLoginProxy;

/**
 * Stand-in for the channel's sign-in service (the channel plug-in that LoginProxyFactory looks up
 * by this class name). It has no accounts: a sign-in succeeds at once and is reported through the
 * listener (result true) and the plug-in's ResultCallback (block false); it has no exit UI of its
 * own, so the SDK shows its exit dialog; the channel's store, game centre and comment pages do not
 * exist here and are only logged.
 */
public class CustomLoginProxy implements ICustomLoginProxy {
    private static final String TAG = "CustomLoginProxy";

    private ResultCallback resultCallback;

    public static CustomLoginProxy getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final CustomLoginProxy INSTANCE = new CustomLoginProxy();
    }

    private CustomLoginProxy() {
    }

    @Override
    public void initCustomApplication(Application application) {
        // No channel SDK to start with the application.
    }

    @Override
    public void initCustomSDK(Activity activity) {
        Log.i(TAG, "channel sdk ready on " + activity);
    }

    @Override
    public void initLoginPluginCtrl(ConfigEntry configEntry) {
        // The stand-in's sign-in takes no setting from the SDK config.
    }

    @Override
    public void setLoginPluginEventListener(ResultCallback callback) {
        this.resultCallback = callback;
    }

    @Override
    public void channelLogin(Activity activity, ActionListener listener) {
        Log.i(TAG, "channel login on " + activity);
        if (listener != null) {
            listener.onShow();
            listener.onResult(true);
            listener.onDismiss();
        }
        // The plug-in's flag is the block status the SDK hands to the game: signed in, not blocked.
        if (resultCallback != null) {
            resultCallback.onFinishWithFlag(false);
        }
    }

    @Override
    public void channelLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The stand-in starts no activity of its own, so no result belongs to it.
    }

    @Override
    public boolean channelExit(Activity activity) {
        return false;
    }

    @Override
    public void channelComment(Activity activity) {
        Log.i(TAG, "channel comment page (not available in the stand-in)");
    }

    @Override
    public void showMoreRecommend(Activity activity) {
        Log.i(TAG, "channel recommend page (not available in the stand-in)");
    }

    @Override
    public void toChannelAppStore(Activity activity) {
        Log.i(TAG, "channel app store (not available in the stand-in)");
    }

    @Override
    public void toGameCenter(Activity activity) {
        Log.i(TAG, "channel game center (not available in the stand-in)");
    }
}
