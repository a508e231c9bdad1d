/*
 * Process-wide Xiaomi ad settings. The nested Holder eagerly builds the single AdConfig, whose
 * constructor reads the channel id. MiInitializer's listener writes the initialized flag, and
 * MiBannerAdapter checks it before each load.
 */
package com.android.sns.sdk;

/**
 * 小米广告配置与初始化状态
 */

public class AdConfig {

   private final String channelId;
    private boolean initialized = false;


    public static AdConfig getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        private Holder() {
        }

        private volatile static AdConfig INSTANCE = new AdConfig();

        public static AdConfig getInstance() {
            return INSTANCE;
        }
    }

    public String getChannelId() {
        return this.channelId;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    private AdConfig() {
        // The channel id is the "mimo" property of the "mi" config; if that config cannot be read,
        // the id is an empty string.
        ConfigReader miConfig = ConfigReader.forFile("mi");
        if (miConfig != null) {
            channelId = miConfig.getProperty("mimo");
        } else {
            channelId = "";
        }

    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
