package com.android.sns.sdk.ab.entry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * 渠道: one ad channel of a slot. The type numbers (newAp, useForm) pick the adapter; posId is the
 * position id at the ad network; placementId is the SNS slot, by default the id of the slot the
 * channel is listed in.
 */
public class ChannelEntry {

    private final String channelPosID;
    private final String snsPlacementID;
    private final int channelNewAp;
    private final int channelOldAp;
    private final int channelUseForm;

    ChannelEntry(JSONObject json, String placementId) {
        channelPosID = json.optString("posId");
        snsPlacementID = json.optString("placementId", placementId);
        channelNewAp = json.optInt("newAp");
        channelOldAp = json.optInt("oldAp");
        // The use form defaults to the channel type.
        channelUseForm = json.optInt("useForm", channelNewAp);
    }

    /**
     * A missing array gives an empty list.
     */
    static LinkedList<ChannelEntry> listOf(JSONArray array, String placementId) {
        LinkedList<ChannelEntry> list = new LinkedList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new ChannelEntry(item, placementId));
            }
        }
        return list;
    }

    public String getChannelPosID() {
        return channelPosID;
    }

    public String getSNSPlacementID() {
        return snsPlacementID;
    }

    public int getChannelNewAp() {
        return channelNewAp;
    }

    public int getChannelOldAp() {
        return channelOldAp;
    }

    public int getChannelUseForm() {
        return channelUseForm;
    }
}
