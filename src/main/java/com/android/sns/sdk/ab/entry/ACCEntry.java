package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * ACC ("acc"): the copy code handed to CopyCodeManager.
 */
public class ACCEntry {

    private final String ukl;

    ACCEntry(JSONObject json) {
        ukl = json.optString("ukl");
    }

    public String getUkl() {
        return ukl;
    }
}
