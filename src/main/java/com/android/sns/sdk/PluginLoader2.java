package com.android.sns.sdk;

/**
 * 插件加载器，单例实现。
 * 将加载请求转发给已设置的监听器。
 */
public final class PluginLoader2 {


    public static PluginLoader2 getInstance() {
        return PluginLoaderHolder.get();
    }

    public static class PluginLoaderHolder {
        /**
         * Eager singleton, created when the holder class is initialized.
         */
        private static volatile PluginLoader2 INSTANCE = new PluginLoader2();

        private PluginLoaderHolder() {
        }

        public static PluginLoader2 get() {
            return INSTANCE;
        }
    }

    private static final String TAG = "PluginLoader";
    private PluginListener listener;

    /**
     * Returns this for chaining. A later call replaces the earlier listener, and null makes load
     * do nothing.
     */
    public PluginLoader2 setListener(PluginListener listener) {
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
        // Without a listener, load requests are dropped, not queued.
        if (listener != null) {
            listener.onLoad(dexPathList);
        }
    }

    private PluginLoader2() {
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
}
