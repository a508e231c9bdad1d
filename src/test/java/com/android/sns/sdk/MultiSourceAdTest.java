/*
 * Uses a plain Activity with AdConfig marked initialised, and builds each AdvertEntry from JSON
 * through advert, so each test controls the slot id, the style and the channel list. A test reads
 * either the adapter type ProviderFactory returns, or the position id of the slot's preload
 * channel after requestAd and one pass of the main looper.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Channel choice: ProviderFactory makes the Xiaomi adapter of each channel type; a slot passes over
 * channels without an adapter, types it skips and position ids the network refused; a closed
 * interstitial is spent.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiSourceAdTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without this flag every adapter load fails with CUSTOM_INIT_ERROR, as
        // MiAdapterErrorCodeTest shows.
        AdConfig.getInstance().setInitialized(true);
    }

    @Test
    public void providerFactoryMapsChannelTypesToXiaomiAdapters() {
        // Each pair is a newAp type and its expected adapter class. null means the factory returns
        // no adapter, as it does for 106, 107 and 111.
        Object[][] types = {{101, MiBannerAdapter.class}, {102, MiVideoInterstitialAdapter.class},
                {112, MiVideoInterstitialAdapter.class}, {105, MiVideoInterstitialAdapter.class},
                {113, MiVideoInterstitialAdapter.class}, {103, MiRewardVideoAdapter.class},
                {114, MiRewardVideoAdapter.class}, {104, MiSplashAdapter.class}, {106, null}, {107, null}, {111, null}};
        for (Object[] type : types) {
            BaseAdapter adapter = ProviderFactory.getInstance().createAdProvider(activity,
                    advert("1", 3, type[0] + ", \"posId\": \"p\"").getChannelList().get(0));
            assertEquals("type " + type[0], type[1], adapter == null ? null : adapter.getClass());
        }
    }

    @Test
    public void slotsChooseTheirChannel() {
        // The "icp" set under key "105" lists refused position ids. Two adds to the same key must
        // both persist, which the prefs file check shows.
        SpUtil.addToStringSet(activity, "icp", "105", "refused");
        SpUtil.addToStringSet(activity, "icp", "105", "also");
        assertTrue(prefsFile("icp").contains("also"));
        // "kept" is filed under type 113. The style-6 check below still loads it from a 113
        // channel.
        SpUtil.addToStringSet(activity, "icp", "113", "kept");
        // Type 106 has no adapter, so the slot moves on to the 105 channel "next".
        assertEquals("next", loaded(new MultiSourceAd(activity,
                advert("7", 3, "106, \"posId\": \"native\"", "105, \"posId\": \"next\""), null)));
        // Only the 101 channel, "banner", is expected to load; the banner slot passes over the
        // four channel types listed before it.
        assertEquals("banner", loaded(new SnsBannerAd(activity, advert("126", 1, "102, \"posId\": \"a\"",
                "103, \"posId\": \"b\"", "104, \"posId\": \"c\"", "113, \"posId\": \"d\"", "101, \"posId\": \"banner\""), null, null)));
        // "refused" is in the 105 set, so the slot takes "good".
        assertEquals("good", loaded(new FilteredAdvertAdapter(activity,
                advert("8", 2, "105, \"posId\": \"refused\"", "105, \"posId\": \"good\""), null)));
        assertEquals("kept", loaded(new FilteredAdvertAdapter(activity, advert("9", 6, "113, \"posId\": \"kept\""), null)));
    }

    /** A shown and closed interstitial is spent: not ready until it loads again. */
    @Test
    public void aClosedInterstitialIsNotReady() {
        BaseAdapter adapter = ProviderFactory.getInstance().createAdProvider(activity,
                advert("1", 3, "102, \"posId\": \"p\"").getChannelList().get(0));
        adapter.load(activity);
        // Runs the callbacks the load posted, so isReady reflects the finished load.
        ShadowLooper.idleMainLooper();
        assertTrue(adapter.isReady());
        adapter.showAd(activity, 0);
        ShadowLooper.idleMainLooper();
        // Clicks the close button "X" that the shown interstitial added to the content view.
        SdkTestSupport.findText(activity.findViewById(android.R.id.content), "X").performClick();
        assertFalse(adapter.isReady());
    }

    private String prefsFile(String name) {
        try {
            return new String(Files.readAllBytes(new File(activity.getDataDir(), "shared_prefs/" + name + ".xml").toPath()), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String loaded(MultiSourceAd slot) {
        slot.requestAd(activity);
        ShadowLooper.idleMainLooper();
        // Returns the position id of the channel that became ready, or null if no channel did.
        return slot.isPreloadReady() ? slot.preloadChannel.getChannelEntry().getChannelPosID() : null;
    }

    /**
     * For example, advert("7", 3, "106, \"posId\": \"native\"") parses {"adverts": [{"id": "7",
     * "style": 3, "channels": [{"newAp": 106, "posId": "native"}]}]}. Each channel string is
     * spliced in after "newAp": so it must begin with the type. The method is package-private so
     * that other tests can reuse it.
     */
    static AdvertEntry advert(String id, int style, String... channels) {
        StringBuilder json = new StringBuilder("{\"adverts\": [{\"id\": \"" + id + "\", \"style\": " + style + ", \"channels\": [");
        for (int i = 0; i < channels.length; i++) {
            json.append(i > 0 ? ", " : "").append("{\"newAp\": ").append(channels[i]).append('}');
        }
        try {
            return SDKResponseEntry.parse(json.append("]}]}").toString()).getAdvertEntry(id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
