/*
 * Checks that the configured preloads request their channels: "97" and "98" at once, and advert
 * "99" after its 5 s delay. Channels of other types must stay unrequested. Polling a cached
 * adapter must empty the cache until a reload 500 ms later, and one "cv" report must record the
 * use. The "mi" bid platform must then mark AdConfig initialized.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.game.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The config's preloads: "97" (normal) and "98" (video) load their channels at once, advert "99"
 * after 5 s; a slot takes a loaded ad of its channel type, which is then loaded again. The
 * config's bidding platform "mi" starts the Xiaomi SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPreLoaderTest {

    /**
     * Adverts 903 and 99 use channel type 102; preload 97 lists types 101, 104 and 106, preload 98
     * lists 103, and bid platform "mi" lists 111.
     */
    private static final String CONFIG = "{\"adverts\": ["
            + "{\"id\": \"903\", \"style\": 3, \"channels\": [{\"newAp\": 102, \"posId\": \"i903\"}]},"
            + "{\"id\": \"99\", \"style\": 3, \"interval\": 60, \"channels\": [{\"newAp\": 102, \"posId\": \"p99\"}]}],"
            + " \"preloads\": ["
            + "{\"id\": \"97\", \"enable\": 1, \"channels\": [{\"newAp\": 101, \"posId\": \"p101\"},"
            + " {\"newAp\": 104, \"posId\": \"p104\"}, {\"newAp\": 106, \"posId\": \"p106\"}]},"
            + "{\"id\": \"98\", \"enable\": 1, \"channels\": [{\"newAp\": 103, \"posId\": \"p103\"}]}],"
            + " \"bidPlatforms\": [{\"name\": \"mi\", \"channels\": [{\"newAp\": 111, \"posId\": \"bid\"}]}]}";

    @Test
    public void preloadsFillTheCachesAndBiddingStartsTheSdk() throws Exception {
        // Starts the local server that serves CONFIG before the activity asks for it.
        SdkTestSupport.startServer(SdkTestSupport.configFile(CONFIG), null);
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // 6000 ms passes the 5 s delay for advert 99, so all three loads have requested by now.
        SdkTestSupport.idle(6000);
        for (String[] loaded : new String[][]{{"97", "p101"}, {"98", "p103"}, {"99", "p99"}}) {
            // Each posId's first "so" request must carry ak equal to the id that loaded it and et
            // "23"; for example, p101 is loaded by "97".
            assertEquals(loaded[0], SdkTestSupport.requests("so", loaded[1]).get(0).get("ak"));
            assertEquals("23", SdkTestSupport.requests("so", loaded[1]).get(0).get("et"));
        }
        // Preload 97 also lists types 104 and 106, yet their position ids must never be requested.
        assertTrue("splash and native channels are not preloaded",
                SdkTestSupport.requests("so", "p104").isEmpty() && SdkTestSupport.requests("so", "p106").isEmpty());

        AdPreLoader preLoader = AdPreLoader.getInstance();
        assertTrue(preLoader.checkPreloadReady(game, "101", true, false));
        assertTrue(preLoader.checkPreloadReady(game, "103", false, false));
        // Polling takes the cached 101 adapter for position 126, which leaves the 101 cache empty
        // on the next line.
        assertNotNull(preLoader.pollAdapter("126", "101", true, false, "request"));
        assertFalse(preLoader.checkPreloadReady(game, "101", true, false));
        // After 500 ms the reload has filled the cache again.
        SdkTestSupport.idle(500);
        assertTrue("loaded again", preLoader.checkPreloadReady(game, "101", true, false));
        // The "cv" key joins channel, position, "request" and posId, and it must be reported
        // exactly once.
        assertEquals(1, SdkTestSupport.requests("cv", "101_126_request_p101").size());
        assertNotNull(preLoader.pollAdvertAdapter());

        // Clearing the flag first means the assertion below can only pass if initPlatforms sets it
        // again, not the earlier launch.
        AdConfig.getInstance().setInitialized(false);
        BiddingController.getInstance().initPlatforms(game,
                GlobalEntryHolder.getInstance().getResponseCache().getBidPlatformList());
        assertTrue(AdConfig.getInstance().isInitialized());
    }
}
