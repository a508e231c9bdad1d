package com.android.sns.sdk.ab.entry;

import com.android.sns.sdk.ChannelConstants;

import org.json.JSONObject;

/**
 * 全局配置 ("global").
 */
public class ConfigEntry {

    private final int loginTS;
    private final boolean bgwEnable;
    private final int thirdLogin;
    private final JSONObject lawVersion;

    ConfigEntry(JSONObject json) {
        loginTS = json.optInt("loginTS");
        bgwEnable = json.optInt("bgw") == ChannelConstants.FLAG_ENABLED;
        thirdLogin = json.optInt("thirdLogin");
        JSONObject versions = json.optJSONObject("lawVersion");
        lawVersion = versions != null ? versions : new JSONObject();
    }

    /**
     * Seconds before the login page opens.
     */
    public int getLoginTS() {
        return loginTS;
    }

    /**
     * Whether the background wake float is switched on.
     */
    public boolean isBGWEnable() {
        return bgwEnable;
    }

    /**
     * 1 when a third-party login replaces the channel's.
     */
    int getThirdLogin() {
        return thirdLogin;
    }

    /**
     * Latest version of a protocol document ("privacy", "proto", "appropriate"), 0 if not listed.
     */
    int getLawVersion(String key) {
        return lawVersion.optInt(key);
    }
}
