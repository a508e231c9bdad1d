/*
 * Launches the game with three style 3 adverts: 903 and 150 on newAp 102, and 120 on newAp 105.
 * After 1500 ms past the cover it checks the order of the game messages and that 903 sent exactly
 * one "et" 24 request and one "et" 26 request. It then closes the last ad with "X", and counts
 * 150's show event after show50sInterstitial and again after 50 s.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.sns.sdk.decompose.SNSGameApi;
import com.game.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Interstitials by id: the cover's 903, 150 and 120 come before the config and show once it is
 * in, each closing the one before; "X" closes the last; 150 shows again every 50 s.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialJobTest {

    private static final String CONFIG = "{\"adverts\": ["
            + "{\"id\": \"903\", \"style\": 3, \"channels\": [{\"newAp\": 102, \"posId\": \"i903\"}]},"
            + "{\"id\": \"150\", \"style\": 3, \"channels\": [{\"newAp\": 102, \"posId\": \"i150\"}]},"
            + "{\"id\": \"120\", \"style\": 3, \"channels\": [{\"newAp\": 105, \"posId\": \"i120\"}]}]}";

    @Test
    public void interstitialsShowReplaceCloseAndRepeat() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.configFile(CONFIG), null);
        View screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get()
                .findViewById(android.R.id.content);
        SdkTestSupport.idle(1500);

        // Expected in this order: shown, company and closed for 903 and 150, then shown for 120.
        String[] told = {"OnSdkEvent(903_203_1)", "OnSdkCompany(903)", "OnSdkEvent(903_203_3)",
                "OnSdkEvent(150_203_1)", "OnSdkCompany(150)", "OnSdkEvent(150_203_3)", "OnSdkEvent(120_203_1)"};
        // indexOf gives the first occurrence, so each message must first appear after the one
        // before; a missing message gives -1 and fails.
        int at = -1;
        for (String message : told) {
            int next = UnityPlayer.MESSAGES.indexOf("SnsSdkReceiver." + message);
            assertTrue(message + " in order in " + UnityPlayer.MESSAGES, next > at);
            at = next;
        }
        // Exactly one "et" 24 request whose "ak" is 903, and one "et" 26 request whose "so" is
        // i903.
        assertEquals(1, SdkTestSupport.requests("et", "24").stream().filter(r -> "903".equals(r.get("ak"))).count());
        assertEquals(1, SdkTestSupport.requests("et", "26").stream().filter(r -> "i903".equals(r.get("so"))).count());

        // Only 120's ad is left on screen; its "X" closes it.
        SdkTestSupport.findText((View) SdkTestSupport.findText(screen, "AD interstitial").getParent(), "X").performClick();
        SdkTestSupport.idle(300);
        assertTrue(UnityPlayer.MESSAGES.containsAll(Arrays.asList(
                "SnsSdkReceiver.OnSdkCompany(120)", "SnsSdkReceiver.OnSdkEvent(120_203_3)")));

        SNSGameApi.show50sInterstitial();
        SdkTestSupport.idle(300);
        // Two show events for 150: one from the cover sequence and one from show50sInterstitial.
        assertEquals(2, Collections.frequency(UnityPlayer.MESSAGES, "SnsSdkReceiver.OnSdkEvent(150_203_1)"));
        // Another 50 s on the looper must give a third show event for 150.
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        SdkTestSupport.idle(300);
        assertEquals(3, Collections.frequency(UnityPlayer.MESSAGES, "SnsSdkReceiver.OnSdkEvent(150_203_1)"));
    }
}
