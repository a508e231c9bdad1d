/*
 * Holds one preload entry read from a JSON object: its id, an on/off flag, the repeat interval and
 * its channels, which ChannelEntry.listOf builds from the "channels" array, tagged with this
 * entry's id.
 */
package com.android.sns.sdk.ab.entry;

import com.android.sns.sdk.ChannelConstants;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * 预加载: channels loaded ahead of use ("preloads": "97" normal, "98" video).
 */
public class PreLoadEntry {

    private final String id;
    private final boolean preLoadEnable;
    private final int repeatInterval;
    private final LinkedList<ChannelEntry> channelList;

    PreLoadEntry(JSONObject json) {
        id = json.optString("id");
        // A missing "enable" reads as 0, so the entry is on only when the value equals
        // FLAG_ENABLED exactly.
        preLoadEnable = json.optInt("enable") == ChannelConstants.FLAG_ENABLED;
        repeatInterval = json.optInt("repeat");
        channelList = ChannelEntry.listOf(json.optJSONArray("channels"), id);
    }

    public String getID() {
        return id;
    }

    public boolean isPreLoadEnable() {
        return preLoadEnable;
    }

    /**
     * Seconds between preload rounds; 0 lets the preloader choose.
     */
    public int getRepeatInterval() {
        return repeatInterval;
    }

    public LinkedList<ChannelEntry> getChannelList() {
        return channelList;
    }
}
