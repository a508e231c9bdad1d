package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.constant.GlobalConstants;

public class PluginLoader {

    private static final String TAG = "PluginRemoteManager";

    public static final String advertPluginRemote = GlobalConstants.ADVERT_PLUGIN_REMOTE;

    public static final String loginPluginRemote = GlobalConstants.LOGIN_PLUGIN_REMOTE;

    public static void loadPlugins(String[] plugins) {
        initPlugins(plugins);
    }

    /**
     * The listener is set on the shared PluginLoader2 instance before load runs, so loaded names
     * flow into initPlugins.
     */
    public static void loadRemotePlugins() {
        PluginLoader2.getInstance().setListener(new PluginLoader2.PluginListener() {
            @Override
            public void onLoad(String... plugins) {

                PluginLoader.loadPlugins(plugins);
                ProgressReport.reportCustomEventNewPoint(
                        ContextManager.getInstance().getApplicationContext(), "加载插件完成...");
            }
        }).load(advertPluginRemote, loginPluginRemote);
    }
    

    public static void loadActivityPlugins(final ResultRegistrar.ResultCallback callback, String[] plugins) {
        initPluginsForActivity(callback,plugins);
    }

    /**
     * Same flow as loadRemotePlugins, but loaded plugins are bound to the active activity and to
     * callback.
     */
    public static void loadActivityPluginsAll(final ResultRegistrar.ResultCallback callback) {
        PluginLoader2.getInstance().setListener(new PluginLoader2.PluginListener() {
            @Override
            public void onLoad(String... plugins) {
                PluginLoader.loadActivityPlugins(callback,plugins);
                ProgressReport.reportCustomEventNewPoint(
                        ContextManager.getInstance().getApplicationContext(), "加载插件完成...");
            }
        }).load(advertPluginRemote, loginPluginRemote);
    }

    /**
     * Calls onAppCreated with the Application for each name that has a registered plugin. Null,
     * empty or unregistered names are skipped.
     */
    private static void initPlugins(String... plugins) {
        if (plugins != null && plugins.length > 0) {
            for (String pluginName : plugins) {
                String tag = pluginName + " init plugin initPlugin...." + pluginName;
                AppLifecycleCallback callback = PluginManager2.getPlugin(pluginName);
                if (callback != null) {
                    callback.onAppCreated(ContextManager.getInstance().getApplication());
                }
            }
        }
    }
    /**
     * Always targets both remote plugins and resumes them with the game activity, whether or not
     * they were loaded earlier.
     */
    public static void doubleCheckPlugins() {
        String[] plugins = new String[]{advertPluginRemote, loginPluginRemote};
        for (String pluginName : plugins) {
            String tag = pluginName + " init plugin doubleCheck...." + pluginName;
            AppLifecycleCallback callback = PluginManager2.getPlugin(pluginName);
            if (callback != null) {
                callback.onActivityResumed(ContextManager.getInstance().getGameActivity());
            }
        }
    }

    /**
     * Nothing is delivered without an active activity. Only plugins implementing ResultRegistrar
     * receive callback, and they receive it after onActivityResumed.
     */
    private static void initPluginsForActivity(ResultRegistrar.ResultCallback callback,  String... plugins) {
        if (plugins != null && plugins.length > 0) {
            for (String pluginName : plugins) {
                String tag = pluginName + "init plugin activity";
                AppLifecycleCallback callback1 = PluginManager2.getPlugin(pluginName);
                Activity activity = ContextManager.getInstance().getActiveActivity();
                if (activity != null && callback1 != null) {
                    callback1.onActivityResumed(activity);
                    if(callback1 instanceof ResultRegistrar){
                        ((ResultRegistrar)callback1).
                                setResultListener(callback);
                    }
                }
            }
        }
    }

}
