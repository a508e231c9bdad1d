/*
 * Starts the fake server with three adverts: banners 104 (50% width, 12% height) and 126, and
 * poster 220 with a fixed view location, all on newAp 101. After launching the game activity and
 * waiting past the cover, it shows banner 104, then checks the state answer for 126. It also
 * checks a refresh after 30 s, counted through requests whose "so" is 126's posId, and the closing
 * of 126 by its "X". Finally it checks that a click clears 104, that pausing the activity removes
 * 220 and that resuming brings it back. slotView finds each slot's view by its content
 * description.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.sns.sdk.decompose.SNSGameApi;
import com.game.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Banners (the cover's 126, 104), refreshed every 30 s, closed by "X" and torn down by a click;
 * the poster 220 shown and taken off by the game activity's resume and pause; the slot state
 * broadcast to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerJobTest {

    /**
     * Style 1 marks the two banners and style 7 the poster, whose viewLoc width of 280 is checked
     * after resume.
     */
    private static final String CONFIG = "{\"adverts\": ["
            + "{\"id\": \"104\", \"style\": 1, \"widthPercent\": 50, \"heightPercent\": 12,"
            + " \"channels\": [{\"newAp\": 101, \"posId\": \"top\"}]},"
            + "{\"id\": \"126\", \"style\": 1, \"channels\": [{\"newAp\": 101, \"posId\": \"bottom\"}]},"
            + "{\"id\": \"220\", \"style\": 7, \"viewLoc\": {\"x\": 20, \"y\": 240, \"width\": 280, \"height\": 120},"
            + " \"channels\": [{\"newAp\": 101, \"posId\": \"poster\"}]}]}";

    @Test
    public void bannersAndPostersShowRefreshAndClose() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.configFile(CONFIG), null);
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        View screen = game.get().findViewById(android.R.id.content);
        SdkTestSupport.idle(1500);
        SNSGameApi.showBanner("104");
        SdkTestSupport.idle(300);

        // Cleared so that index 0 holds the answer to the query below.
        UnityPlayer.MESSAGES.clear();
        SNSGameApi.queryAdState("126");
        SdkTestSupport.idle(200);
        // Only the prefix is matched: id 126 with state "1" and timeInterval "30".
        assertTrue(UnityPlayer.MESSAGES.toString(), UnityPlayer.MESSAGES.get(0).startsWith(
                "SnsSdkReceiver.ThreadGetState({\"id\":\"126\",\"state\":\"1\",\"timeInterval\":\"30\""));

        // Baseline count of requests for posId "bottom" (banner 126), taken before the refresh
        // time passes.
        int shown = SdkTestSupport.requests("so", "bottom").size();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        SdkTestSupport.idle(500);
        // The 30 s refresh must add exactly two such requests.
        assertEquals("a new banner loaded and shown", shown + 2, SdkTestSupport.requests("so", "bottom").size());

        // The "X" inside 126's view must remove the whole slot view.
        SdkTestSupport.findText(slotView(screen, "126"), "X").performClick();
        SdkTestSupport.idle(300);
        assertNull(slotView(screen, "126"));
        ((View) SdkTestSupport.findText(slotView(screen, "104"), "AD banner").getParent()).performClick();
        SdkTestSupport.idle(300);
        assertNull("a click tears the banner down", SdkTestSupport.findText(slotView(screen, "104"), "AD banner"));

        // Pausing the activity must take poster 220 off screen, and resuming must bring it back at
        // its configured width.
        game.pause();
        SdkTestSupport.idle(300);
        assertNull(slotView(screen, "220"));
        game.resume();
        SdkTestSupport.idle(300);
        assertEquals(280, slotView(screen, "220").getLayoutParams().width);
    }

    /** The slot's SnsAdView on screen (content description = advert id). */
    private static View slotView(View screen, String id) {
        // Collects views whose content description matches the id; the first one is returned, or
        // null when there is none.
        ArrayList<View> found = new ArrayList<>();
        screen.findViewsWithText(found, id, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }
}
