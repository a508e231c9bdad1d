/*
 * Forwards each channel SDK call to a login proxy obtained from LoginProxyFactory. onAppStarted
 * creates the proxy, and every other method also creates it lazily while the field is still null.
 * Calls made before onAppStarted, or after a creation that returned null, therefore ask the
 * factory again. When no proxy can be had, each call does nothing, and channelExit returns false.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.plugs.login.proxy.ICustomLoginProxy;

/**
 * 描述 : 自定义渠道响应的代理类
 */

public class CustomLoginDelegate implements ChannelSdk {

    /**
     * Stays null until the factory returns a proxy; while it is null, the next call asks the
     * factory again.
     */
    private ICustomLoginProxy loginProxy;

    @Override
    public void onAppStarted(Application application) {
        // Unlike the other methods, this always asks the factory, replacing any proxy created
        // lazily before the application start.
        loginProxy = LoginProxyFactory.getInstance().createLoginProxy();
        if (loginProxy != null) {
            loginProxy.initCustomApplication(application);
        }
    }

    @Override
    public void channelComment(Activity activity) {
        if (loginProxy == null) {
            loginProxy = LoginProxyFactory.getInstance().createLoginProxy();
        }
        if (loginProxy != null) {
            loginProxy.channelComment(activity);
        }
    }

    @Override
    public boolean channelExit(Activity activity) {
        if (loginProxy == null) {
            loginProxy = LoginProxyFactory.getInstance().createLoginProxy();
        }
        // False both when no proxy can be created and when the proxy itself returns false.
        return loginProxy != null && loginProxy.channelExit(activity);
    }

    @Override
    public void channelLogin(Activity activity, ActionListener listener) {
        if (loginProxy == null) {
            loginProxy = LoginProxyFactory.getInstance().createLoginProxy();
        }
        if (loginProxy != null) {
            loginProxy.channelLogin(activity, listener);
        }
    }

    @Override
    public void channelLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (loginProxy == null) {
            loginProxy = LoginProxyFactory.getInstance().createLoginProxy();
        }
        if (loginProxy != null) {
            loginProxy.channelLoginActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void initLoginPluginCtrl(ConfigEntry configEntry) {
        if (loginProxy == null) {
            loginProxy = LoginProxyFactory.getInstance().createLoginProxy();
        }
        if (loginProxy != null) {
            loginProxy.initLoginPluginCtrl(configEntry);
        }
    }

    @Override
    public void showMoreRecommend(Activity activity) {
        if (loginProxy == null) {
            loginProxy = LoginProxyFactory.getInstance().createLoginProxy();
        }
        if (loginProxy != null) {
            loginProxy.showMoreRecommend(activity);
        }
    }

    @Override
    public void toChannelAppStore(Activity activity) {
        if (loginProxy == null) {
            loginProxy = LoginProxyFactory.getInstance().createLoginProxy();
        }
        if (loginProxy != null) {
            loginProxy.toChannelAppStore(activity);
        }
    }

    @Override
    public void toGameCenter(Activity activity) {
        if (loginProxy == null) {
            loginProxy = LoginProxyFactory.getInstance().createLoginProxy();
        }
        if (loginProxy != null) {
            loginProxy.toGameCenter(activity);
        }
    }

    /**
     * Activity start is where the proxy initialises its SDK; it is the per-activity counterpart of
     * initCustomApplication in onAppStarted.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (loginProxy == null) {
            loginProxy = LoginProxyFactory.getInstance().createLoginProxy();
        }
        if (loginProxy != null) {
            loginProxy.initCustomSDK(activity);
        }
    }

    /**
     * The callback becomes the proxy's login plugin event listener; with no proxy it is dropped
     * and never invoked.
     */
    @Override
    public void setResultCallback(ResultCallback callback) {
        if (loginProxy == null) {
            loginProxy = LoginProxyFactory.getInstance().createLoginProxy();
        }
        if (loginProxy != null) {
            loginProxy.setLoginPluginEventListener(callback);
        }
    }

    @Override
    public String getVersion() {
        // Fixed version string of this delegate, independent of whichever proxy is in use.
        return "1.0.0";
    }
}
