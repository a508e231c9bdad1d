/*
 * Starts the game activity against the example config and documents, then checks the start-up
 * config fetch. There must be exactly one request to /adconf carrying api, cp and ap as expected
 * and a non-empty mi. There must also be one cfgParsed report, a cached 450 entry turned into a
 * RewardVideoAdapter, and one "init complete true" log line.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.game.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Config fetch from the program's start: cover → initSNSSDK → OAID → POST adconf → parsed, cached,
 * handed to the advert plugin → InitCallback.onComplete(true).
 */
@RunWith(RobolectricTestRunner.class)
public class SnsSdkControllerTest {

    @Test
    public void configIsFetchedAtStartAndReachesThePlugins() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.CONFIG, SdkTestSupport.DOCS);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        SdkTestSupport.idle(300);
        // idle runs main-looper steps; drain then waits until the work thread has run the queued
        // requests and the tasks they queued.
        SdkTestSupport.drain();

        List<Map<String, String>> fetches = SdkTestSupport.requests("path", "/adconf");
        assertEquals(1, fetches.size());
        Map<String, String> body = fetches.get(0);
        assertEquals("adconf", body.get("api"));
        assertEquals("9000", body.get("cp"));
        assertEquals("20001", body.get("ap"));
        // The OAID arrived before the request, so it travels with it.
        assertTrue(body.get("mi").length() > 0);
        assertEquals(1, SdkTestSupport.requests("cv", "cfgParsed").size());

        assertNotNull(GlobalEntryHolder.getInstance().getResponseCache().getAdvertEntry("450"));
        assertTrue(AdvertController.getInstance().getAdvert("450") instanceof RewardVideoAdapter);
        // Counts SNSGameApi lines starting with this text, so 1 means the init callback reported
        // true once.
        assertEquals(1, SdkTestSupport.logCount("SNSGameApi", "init complete true"));
    }
}
