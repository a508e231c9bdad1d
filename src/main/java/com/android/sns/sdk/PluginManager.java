/*
 * Keeps a process-wide, thread-safe map from a plugin's remote entry key to its lifecycle
 * callback; register replaces any earlier plugin under the same key.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.constant.GlobalConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件注册表，键为插件远程入口的类名。
 */
public final class PluginManager {
    private static final String TAG = "PluginManager";

    public static final String ADVERT_PLUGIN = GlobalConstants.ADVERT_PLUGIN_REMOTE;

    public static final String LOGIN_PLUGIN = GlobalConstants.LOGIN_PLUGIN_REMOTE;

    private static final Map<String, AppLifecycleCallback> plugins = new ConcurrentHashMap<>();

    private PluginManager() {
    }

    /**
     * A null key or plugin makes ConcurrentHashMap.put throw a NullPointerException.
     */
    public static void register(String key, AppLifecycleCallback plugin) {
        plugins.put(key, plugin);
    }

    /**
     * Returns null for a key that was never registered.
     */
    public static AppLifecycleCallback getPlugin(String key) {
        // Checked first because ConcurrentHashMap.get throws on a null key.
        if (key == null) return null;
        return plugins.get(key);
    }
}
