package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * 策略: a strategy switched on by the config ("strategies", by id; "2001" is the quick-app
 * deeplink).
 */
public class StrategyEntry {

    private final String id;

    StrategyEntry(JSONObject json) {
        id = json.optString("id");
    }

    String getID() {
        return id;
    }

    @Override
    public String toString() {
        return "StrategyEntry{" + id + "}";
    }
}
