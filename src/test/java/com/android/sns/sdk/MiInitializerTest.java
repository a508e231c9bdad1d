/*
 * Runs the game activity against a config with two style-3 slots and one preload. The SDK's
 * reports are read from the server's log: "so" requests per position id, and "cv" requests whose
 * text is code|slot|posId|message. Messages sent to Unity are read from UnityPlayer.MESSAGES.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Xiaomi SDK is initialised from the "mi" config before the config's first load; a channel
 * whose load fails (empty position id, SDK not initialised) reports its error code and the slot
 * tries its next channel.
 */
@RunWith(RobolectricTestRunner.class)
public class MiInitializerTest {

    /**
     * Slot 120 lists a channel with an empty posId first, so it fails and falls through to i120.
     * Both channels of slot 903 have ids and fail only once the init flag is cleared.
     */
    private static final String CONFIG = "{\"adverts\": ["
            + "{\"id\": \"120\", \"style\": 3, \"channels\": [{\"newAp\": 112, \"posId\": \"\"},"
            + " {\"newAp\": 105, \"posId\": \"i120\"}]},"
            + "{\"id\": \"903\", \"style\": 3, \"channels\": [{\"newAp\": 102, \"posId\": \"a903\"},"
            + " {\"newAp\": 105, \"posId\": \"b903\"}]}],"
            + " \"preloads\": [{\"id\": \"97\", \"enable\": 1, \"channels\": [{\"newAp\": 101, \"posId\": \"p101\"}]}]}";

    @Test
    public void initComesFirstAndFailedLoadsFallBackWithTheirCode() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.configFile(CONFIG), null);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        SdkTestSupport.idle(1500);
        assertTrue(AdConfig.getInstance().isInitialized());
        assertEquals(1, SdkTestSupport.requests("so", "p101").size());
        // The preload's single report carries et 23.
        assertEquals("23", SdkTestSupport.requests("so", "p101").get(0).get("et"));
        assertEquals(1, SdkTestSupport.requests("cv", "1001|120||channel position id is empty").size());
        assertEquals(2, SdkTestSupport.requests("so", "i120").size()); // loaded, shown
        assertTrue(UnityPlayer.MESSAGES.contains("SnsSdkReceiver.OnSdkEvent(120_203_1)"));

        // With the flag cleared, both channels of 903 fail with code 1002 and are each reported
        // once. After the second failure the slot sends 903_203_4 to the game.
        AdConfig.getInstance().setInitialized(false);
        GameMessageDispatcher.getInstance().deliverMessage("903", "", "");
        SdkTestSupport.idle(500);
        assertEquals(1, SdkTestSupport.requests("cv", "1002|903|a903|channel sdk is not initialized").size());
        assertEquals(1, SdkTestSupport.requests("cv", "1002|903|b903|channel sdk is not initialized").size());
        assertTrue(UnityPlayer.MESSAGES.contains("SnsSdkReceiver.OnSdkEvent(903_203_4)"));
    }
}
