package com.android.sns.sdk.ab.entry;

import android.content.Context;

import com.android.sns.sdk.SpUtil;
import com.android.sns.sdk.base.manager.ContextManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局缓存: the last config, pre-config and age rating answers, the loaded law texts and the SDK's
 * init state. Written from the work thread, read anywhere.
 */
public class GlobalEntryHolder {

    private static final String TAG = "GlobalEntryHolder";

    private volatile SDKResponseEntry responseCache;
    private volatile PreConfigEntry preConfig;
    private volatile AgeAppropriateEntry ageAppropriate;
    private final Map<String, String> laws = new ConcurrentHashMap<>();
    private volatile boolean sdkInitDone = false;
    private volatile boolean newGame = false;

    private GlobalEntryHolder() {
    }

    public static class InstanceHolder {
        private static volatile GlobalEntryHolder INSTANCE = new GlobalEntryHolder();

        private InstanceHolder() {
        }

        public static GlobalEntryHolder getInstance() {
            return INSTANCE;
        }
    }

    public static GlobalEntryHolder getInstance() {
        return InstanceHolder.getInstance();
    }

    public void cacheConfig(SDKResponseEntry entry) {
        responseCache = entry;
    }

    /**
     * Null until a config has arrived.
     */
    public SDKResponseEntry getResponseCache() {
        return responseCache;
    }

    public void cachePreConfig(PreConfigEntry entry) {
        preConfig = entry;
    }

    public void cacheAgeAppropriate(AgeAppropriateEntry entry) {
        ageAppropriate = entry;
    }

    /**
     * Null until the age rating has arrived.
     */
    public AgeAppropriateEntry getAgeAppropriate() {
        return ageAppropriate;
    }

    public void cacheLaw(String key, String content) {
        if (key != null && content != null) {
            laws.put(key, content);
        }
    }

    /**
     * The law text loaded this run, null if none.
     */
    public String getLaw(String key) {
        return key == null ? null : laws.get(key);
    }

    /**
     * Latest version of a protocol document that the cached config names, 0 without config.
     */
    public int getLastProtoVersion(String key) {
        SDKResponseEntry entry = responseCache;
        return entry == null ? 0 : entry.getGlobalConfig().getLawVersion(key);
    }

    /**
     * Third-party login mode of the cached config, 0 without config.
     */
    public int useThirdLogin() {
        SDKResponseEntry entry = responseCache;
        return entry == null ? 0 : entry.getGlobalConfig().getThirdLogin();
    }

    public boolean isSdkInitDone() {
        return sdkInitDone;
    }

    public void setSdkInitDone(boolean done) {
        sdkInitDone = done;
    }

    public void setIsNewGame(boolean isNewGame) {
        newGame = isNewGame;
    }

    /**
     * Stores the time of this launch in "imp" under "llt".
     */
    public void saveLaunchTime() {
        Context context = ContextManager.getInstance().getApplicationContext();
        if (context != null) {
            SpUtil.putLong(context, "imp", "llt", System.currentTimeMillis());
        }
    }
}
