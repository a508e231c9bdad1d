package com.android.sns.sdk;

import android.app.Application;
import android.content.Context;

import com.android.sns.sdk.base.constants.BaseJniConstants;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.decompose.DecomposeCover;

/**
 * The app's Application: starts the SDK.
 */
public class SnsApplication extends Application {
    private static final String TAG = "SnsApplication";

    /**
     * Set when the game activity is created again in the same process; LoginFacade consumes it.
     */
    public static boolean gameRestarted = false;

    private static SnsApplication instance;

    private static final DecomposeCover COVER = new DecomposeCover();

    public static SnsApplication getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public void finishAllActivities() {
        ContextManager.getInstance().finishAllActivities();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextManager.getInstance().init(this);
        CrashHandler.getInstance().init(this);
        ServerUrlSelector.init();
        StartupManager.init();

        // The plugins are registered and their controllers bound before they are loaded, because
        // onAppCreated adds their message receivers only when a controller is bound.
        PluginManager.register(PluginManager.ADVERT_PLUGIN, AdvertPlugsController.getInstance());
        PluginManager.register(PluginManager.LOGIN_PLUGIN, LoginFacade.getInstance());
        AdvertPlugsController.getInstance().bindRemoteController();
        LoginFacade.getInstance().bindRemoteController();
        PluginLoader.loadRemotePlugins();
        AdvertPlugsController.getInstance().onContextAttached(this);

        SnsSdkController.getInstance().attachContext(this);
        ActivityLifecycleDispatcher.getInstance().addListener(BaseJniConstants.UNITY_ACTIVITY_NAME, COVER);
    }
}
