package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * One app of the APC entry's package list.
 */
public class ApcPkgsEntry {

    private final String pkg;

    ApcPkgsEntry(JSONObject json) {
        pkg = json.optString("pkg");
    }

    public String getPkg() {
        return pkg;
    }
}
