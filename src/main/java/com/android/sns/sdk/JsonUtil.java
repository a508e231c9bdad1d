package com.android.sns.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers that never throw: a missing key or a null object gives the fallback.
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";

    private JsonUtil() {
    }

    /**
     * Returns "" for a null object or a missing key.
     */
    public static String getString(JSONObject json, String key) {
        if (json == null) return "";
        return json.optString(key, "");
    }

    public static boolean getBoolean(JSONObject json, String key) {
        if (json == null) return false;
        return json.optBoolean(key, false);
    }

    public static double getDoubleOr(JSONObject json, String key, double defaultValue) {
        if (json == null) return defaultValue;
        return json.optDouble(key, defaultValue);
    }

    /**
     * Returns null when the text is not a JSON object.
     */
    public static JSONObject parseObject(String text) {
        if (text == null) return null;
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pairs keys and values by index. Returns null when either is null or their lengths differ.
     */
    public static JSONObject toJSONObject(String[] keys, String[] values) {
        if (keys == null || values == null || keys.length != values.length) return null;
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keys.length; i++) {
                json.put(keys[i], values[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }
}
