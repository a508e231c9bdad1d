package com.android.sns.sdk.ab.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预配置: the pre-config answer; its "preConfig" object, null when the server sends none.
 */
public class PreConfigEntry {

    private final JSONObject preConfig;

    private PreConfigEntry(JSONObject json) {
        preConfig = json.optJSONObject("preConfig");
    }

    public static PreConfigEntry parse(String text) throws JSONException {
        return new PreConfigEntry(new JSONObject(text));
    }

    public JSONObject getPreConfig() {
        return preConfig;
    }
}
