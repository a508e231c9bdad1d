/*
 * Parses a bidding platform object into its name and its channels, indexed in array order by each
 * channel's new type number as a string.
 */
package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 竞价平台: a bidding platform ("bidPlatforms") and its channels, keyed by channel type ("111").
 */
public class BiddingPlatformEntry {

    private final String platformName;
    private final Map<String, ChannelEntry> channelEntryMap = new LinkedHashMap<>();

    BiddingPlatformEntry(JSONObject json) {
        platformName = json.optString("name");
        for (ChannelEntry channel : ChannelEntry.listOf(json.optJSONArray("channels"), "")) {
            // Channels that share a type number overwrite each other: the last one wins but keeps
            // the first one's place in the LinkedHashMap. These channels get an empty default
            // placement id.
            channelEntryMap.put("" + channel.getChannelNewAp(), channel);
        }
    }

    public String getPlatformName() {
        return platformName;
    }

    public Map<String, ChannelEntry> getChannelEntryMap() {
        return channelEntryMap;
    }
}
