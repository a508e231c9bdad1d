/*
 * Narrows the MultiSourceAd rules. An advert whose ID equals "103", ignoring case, never shows,
 * and channels whose new-AP type is 113 or 104 are accepted without asking the parent. Every other
 * case falls through to the inherited checks. The class also reports itself as a filtered source
 * and does nothing to prepare.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;

public class FilteredAdvertAdapter extends MultiSourceAd {

    public FilteredAdvertAdapter(Context context, AdvertEntry advertEntry, ConfigEntry configEntry) {
        super(context, advertEntry, configEntry);
    }

    /**
     * 广告位ID为103时不展示
     */
    @Override
    public boolean canShow() {
        if (advert != null && advert.getID().equalsIgnoreCase("103")) {
            return false;
        }
        return super.canShow();
    }

    /**
     * 渠道类型为113或104时直接接受
     */
    @Override
    public boolean acceptChannel(ChannelEntry channelEntry) {
        if (channelEntry != null) {
            int type = channelEntry.getChannelNewAp();
            if (type == 113 || type == 104) {
                return true;
            }
        }
        return super.acceptChannel(channelEntry);
    }

    @Override
    public boolean isFilteredSource() {
        return true;
    }

    @Override
    public void prepare() {

    }
}
