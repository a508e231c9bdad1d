/*
 * Parses the "apc" object once in its constructor. Missing keys give 0 for count and cooling and
 * an empty package list.
 */
package com.android.sns.sdk.ab.entry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * APC ("apc"): the apps opened by deeplink, how many times and how far apart (seconds).
 */
public class APCEntry {

    private final int count;
    private final int cooling;
    private final LinkedList<ApcPkgsEntry> pkgs = new LinkedList<>();

    APCEntry(JSONObject json) {
        count = json.optInt("count");
        cooling = json.optInt("cooling");
        JSONArray array = json.optJSONArray("pkgs");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Items that are not objects are skipped; for example, [{"pkg":"a"}, 5] yields one
                // entry.
                if (item != null) {
                    pkgs.add(new ApcPkgsEntry(item));
                }
            }
        }
    }

    public int getCount() {
        return count;
    }

    public int getCooling() {
        return cooling;
    }

    /**
     * Returns the list itself, so changes made by a caller alter this entry.
     */
    public LinkedList<ApcPkgsEntry> getPkgs() {
        return pkgs;
    }
}
