package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * 广告位: one advert slot of the config ("adverts"), shown in its exposure style through its
 * channels in order.
 */
public class AdvertEntry {

    private final String id;
    private final int exposureStyle;
    private final int requestInterval;
    private final int bannerWidthPercent;
    private final int bannerHeightPercent;
    private final int bannerDeviateDip;
    private final BtnLocEntry viewLoc;
    private final BtnLocEntry btnLoc;
    private final LinkedList<ChannelEntry> channelList;

    AdvertEntry(JSONObject json) {
        id = json.optString("id");
        exposureStyle = json.optInt("style");
        requestInterval = json.optInt("interval");
        bannerWidthPercent = json.optInt("widthPercent");
        bannerHeightPercent = json.optInt("heightPercent");
        bannerDeviateDip = json.optInt("deviateDip");
        viewLoc = BtnLocEntry.of(json.optJSONObject("viewLoc"));
        btnLoc = BtnLocEntry.of(json.optJSONObject("btnLoc"));
        channelList = ChannelEntry.listOf(json.optJSONArray("channels"), id);
    }

    public String getID() {
        return id;
    }

    public int getExposureStyle() {
        return exposureStyle;
    }

    /**
     * Seconds between requests of the slot's channel (advert "99" preload timer).
     */
    public int getRequestInterval() {
        return requestInterval;
    }

    public int getBannerWidthPercent() {
        return bannerWidthPercent;
    }

    public int getBannerHeightPercent() {
        return bannerHeightPercent;
    }

    /**
     * Positive: left margin, negative: right margin, in dp.
     */
    public int getBannerDeviateDip() {
        return bannerDeviateDip;
    }

    /**
     * Fixed frame of the ad view, null when not configured.
     */
    public BtnLocEntry getViewLoc() {
        return viewLoc;
    }

    /**
     * Frame of the guide button, null when not configured.
     */
    public BtnLocEntry getBtnLoc() {
        return btnLoc;
    }

    public LinkedList<ChannelEntry> getChannelList() {
        return channelList;
    }
}
