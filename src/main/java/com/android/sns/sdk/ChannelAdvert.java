/*
 * A MultiSourceAd that tunes preload, refresh and notification for channel ads. For channel use
 * forms 104 and 108, preload depends on LawLoader.isUBA(). A refresh shows again any current or
 * preloaded channel that is not showing. Listeners that are RequestListeners get the ad ID when
 * the ad is shown. The SEC_50_INTERSTITIAL ad always has a refresh interval, which defaults to 50.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.base.msg.MessageTranslator;

public class ChannelAdvert extends MultiSourceAd {

    public ChannelAdvert(Context context, AdvertEntry advertEntry, ConfigEntry configEntry) {
        super(context, advertEntry, configEntry);
    }

    @Override
    public boolean isPreloadAllowed(BaseAdapter ch) {
        // Only use forms 104 and 108 are decided here, and preload is allowed only while
        // LawLoader.isUBA() is false. Every other case, including a null channel or entry, goes to
        // the superclass.
        if (ch != null && ch.getChannelEntry() != null) {
            int useFrom = ch.getChannelEntry().getChannelUseForm();
            if (104 == useFrom || 108 == useFrom) {
                return !LawLoader.isUBA();
            }
        }

        return super.isPreloadAllowed(ch);
    }

    @Override
    public void refreshProxy() {
        // The superclass refresh runs first. Then each of the two channels that is not showing is
        // shown again with 0 as the second argument.
        super.refreshProxy();
        if (null != currentChannel) {
            if (!currentChannel.isShowing()) {
                currentChannel.showAd(activity, 0);
            }
        }
        if (null != preloadChannel) {
            if (!preloadChannel.isShowing()) {
                preloadChannel.showAd(activity, 0);
            }
        }
    }

    @Override
    public void notifyShown() {
        // RequestListeners get onResult with this ad's ID before the superclass notification runs.
        // Other listeners and null entries are skipped.
        for (AdLoadListener adLoader : adListeners) {
            if (adLoader != null && (adLoader instanceof RequestListener)) {
                ((RequestListener) adLoader).onResult(advert.getID(), this);
            }
        }

        super.notifyShown();
    }

    @Override
    public boolean isRequestEnabled() {
        return true;
    }

    @Override
    public boolean hasRefreshInterval() {
        if (advert.getID().equals(MessageTranslator.DefiniteMsg.SEC_50_INTERSTITIAL.getMessageID())) {
            return true;
        }
        return super.hasRefreshInterval();
    }

    @Override
    public int resolveInterval(int interval) {
        // Only a 0 interval for the SEC_50_INTERSTITIAL ID becomes 50, and this match ignores
        // case, unlike the equals check in hasRefreshInterval. Any other value goes to the
        // superclass.
        if (interval == 0
                && advert.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.SEC_50_INTERSTITIAL.getMessageID())) {
            return 50;
        }
        return super.resolveInterval(interval);
    }
}
