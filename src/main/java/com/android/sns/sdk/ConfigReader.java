package com.android.sns.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 配置文件: plain settings files in the app's assets, in java Properties format ("mi", "cmp" and
 * the default one, "default").
 */
public class ConfigReader {

    private static final String TAG = "ConfigReader";

    private static final String DEFAULT_FILE = "default";

    private final Properties properties;

    private ConfigReader(Properties properties) {
        this.properties = properties;
    }

    /**
     * Null when the asset is missing or unreadable, or before the application has started.
     */
    public static ConfigReader forFile(String name) {
        Context context = SdkContextProvider.getInstance().getContext();
        if (context == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, "UTF-8"));
            return new ConfigReader(properties);
        } catch (IOException e) {
            LogUtils.d(TAG, "no config file " + name);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static ConfigReader getDefault() {
        return forFile(DEFAULT_FILE);
    }

    /**
     * "" for a missing key.
     */
    public String getProperty(String key) {
        return properties.getProperty(key, "");
    }
}
