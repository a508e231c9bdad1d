/*
 * Hands plugin names to one registered PluginListener. The static helpers register a listener that
 * receives the advert and login remote plugin names. Each name is looked up in PluginManager, and
 * the matching plugin is either initialised with the Application or resumed against the active
 * activity, where it can also receive a ResultCallback. There is one shared listener, so each
 * helper replaces the one set before it just before calling load.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.constant.GlobalConstants;

/**
 * 插件加载器，单例实现。
 * 将加载请求转发给已设置的监听器。
 */
public class PluginLoader {

    private static final String TAG = "PluginRemoteManager";

    public static final String advertPluginRemote = GlobalConstants.ADVERT_PLUGIN_REMOTE;

    public static final String loginPluginRemote = GlobalConstants.LOGIN_PLUGIN_REMOTE;

    public static PluginLoader getInstance() {
        return PluginLoaderHolder.get();
    }

    public static class PluginLoaderHolder {
        private static volatile PluginLoader INSTANCE = new PluginLoader();

        private PluginLoaderHolder() {
        }

        public static PluginLoader get() {
            return INSTANCE;
        }
    }

    /**
     * Single shared slot; each setListener call overwrites it.
     */
    private PluginListener listener;

    /**
     * Returns this so that load can be chained directly after it.
     */
    public PluginLoader setListener(PluginListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PluginListener{
        void onLoad(String... apks);
    }

    /**
     * 加载入口方法，未设置监听器时不做任何处理。
     *
     * @param dexPathList 交给监听器的插件路径列表
     */
    public void load(String... dexPathList) {
        if (listener != null) {
            listener.onLoad(dexPathList);
        }
    }

    private PluginLoader() {
    }

    private PluginCallback noopCallback = new PluginCallback() {
        @Override
        public void onComplete() {
            // default doing nothing.
        }
    };

    public interface PluginCallback {
        void onComplete();
    }

    public static void loadPlugins(String[] plugins) {
        // Used as the onLoad target of loadRemotePlugins, with whatever names the listener
        // receives.
        initPlugins(plugins);
    }

    /**
     * The listener is set on the shared PluginLoader instance before load runs, so loaded names
     * flow into initPlugins.
     */
    public static void loadRemotePlugins() {
        PluginLoader.getInstance().setListener(new PluginLoader.PluginListener() {
            @Override
            public void onLoad(String... plugins) {

                PluginLoader.loadPlugins(plugins);
                // Sent after every named plugin has been given onAppCreated.
                ProgressReport.reportCustomEventNewPoint(
                        ContextManager.getInstance().getApplicationContext(), "加载插件完成...");
            }
        }).load(advertPluginRemote, loginPluginRemote);
    }
    

    public static void loadActivityPlugins(final ResultRegistrar.ResultCallback callback, String[] plugins) {
        initPluginsForActivity(callback,plugins);
    }

    public static void loadActivityPluginsAll(final ResultRegistrar.ResultCallback callback) {
        // Works like loadRemotePlugins but takes the activity path, passing callback on to plugins
        // that accept results.
        PluginLoader.getInstance().setListener(new PluginLoader.PluginListener() {
            @Override
            public void onLoad(String... plugins) {
                PluginLoader.loadActivityPlugins(callback,plugins);
                ProgressReport.reportCustomEventNewPoint(
                        ContextManager.getInstance().getApplicationContext(), "加载插件完成...");
            }
        }).load(advertPluginRemote, loginPluginRemote);
    }

    private static void initPlugins(String... plugins) {
        // A null or empty array does nothing.
        if (plugins != null && plugins.length > 0) {
            for (String pluginName : plugins) {
                // Names with no registered plugin are skipped without error.
                AppLifecycleCallback callback = PluginManager.getPlugin(pluginName);
                if (callback != null) {
                    callback.onAppCreated(ContextManager.getInstance().getApplication());
                }
            }
        }
    }
    public static void doubleCheckPlugins() {
        // Uses the fixed advert and login names and the game activity, not the names from the last
        // load or the active activity.
        String[] plugins = new String[]{advertPluginRemote, loginPluginRemote};
        for (String pluginName : plugins) {
            AppLifecycleCallback callback = PluginManager.getPlugin(pluginName);
            if (callback != null) {
                callback.onActivityResumed(ContextManager.getInstance().getGameActivity());
            }
        }
    }

    private static void initPluginsForActivity(ResultRegistrar.ResultCallback callback,  String... plugins) {
        if (plugins != null && plugins.length > 0) {
            for (String pluginName : plugins) {
                AppLifecycleCallback plugin = PluginManager.getPlugin(pluginName);
                // Re-read for each plugin; if there is no active activity, every plugin is
                // skipped.
                Activity activity = ContextManager.getInstance().getActiveActivity();
                if (activity != null && plugin != null) {
                    plugin.onActivityResumed(activity);
                    // Only plugins that also implement ResultRegistrar get the callback, and they
                    // get it after onActivityResumed.
                    if(plugin instanceof ResultRegistrar){
                        ((ResultRegistrar)plugin).
                                setResultListener(callback);
                    }
                }
            }
        }
    }

}
