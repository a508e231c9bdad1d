/*
 * Starts the game with one style-7 slot whose second channel is a type-101 banner. A frame message
 * and then a poster click are sent for it. The test checks the single slot view in the content
 * view, the lack of any report for the first channel, and the count of 200_210_1 events sent to
 * Unity.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.android.sns.sdk.decompose.SNSGameApi;
import com.game.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A native slot (style 7): the game's frame message puts its ad in the frame (the channel the Mi
 * SDK has no adapter for is passed over); a click on the game's poster shows a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {

    private static final String CONFIG = "{\"adverts\": [{\"id\": \"200\", \"style\": 7, \"channels\": ["
            + "{\"newAp\": 106, \"posId\": \"native\"}, {\"newAp\": 101, \"posId\": \"native-banner\"}]}]}";

    @Test
    public void frameMessageAndPosterClickShowTheNativeSlot() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.configFile(CONFIG), null);
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SdkTestSupport.idle(1500);
        // The fractions become pixels of the screen: width 0.5 gives screen width / 2 and height
        // 0.25 gives screen height / 4, as asserted below.
        GameMessageDispatcher.getInstance().deliverMessage("200",
                "{\"width\":0.5,\"height\":0.25,\"x\":0.1,\"y\":0.2}", "");
        SdkTestSupport.idle(500);

        ArrayList<View> slot = new ArrayList<>();
        // The slot view is found by its content description "200", and exactly one must exist.
        game.findViewById(android.R.id.content).findViewsWithText(slot, "200", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, slot.size());
        assertEquals(ScreenUtil.getScreenWidth(game) / 2, slot.get(0).getLayoutParams().width);
        assertEquals(ScreenUtil.getScreenHeight(game) / 4, slot.get(0).getLayoutParams().height);
        // No "so" report for "native" shows that the 106 channel never loaded.
        assertEquals(0, SdkTestSupport.requests("so", "native").size());
        assertEquals(1, Collections.frequency(UnityPlayer.MESSAGES, "SnsSdkReceiver.OnSdkEvent(200_210_1)"));

        SNSGameApi.onPosterClick("200");
        SdkTestSupport.idle(500);
        // The poster click brings a second 200_210_1, so the count goes from 1 to 2.
        assertEquals(2, Collections.frequency(UnityPlayer.MESSAGES, "SnsSdkReceiver.OnSdkEvent(200_210_1)"));
    }
}
