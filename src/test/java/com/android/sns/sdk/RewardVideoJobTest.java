/*
 * Drives the reward-video slots end to end. A server serves this file's own three-slot config and
 * the game activity is started. Each playable slot is then closed with its "X" and the messages
 * sent to the game are compared in order. Slot 450 is shown after the start alone, 460 only after
 * the dispatcher delivers its id, and 470 yields a toast and an event ending in 4.
 * UnityPlayer.MESSAGES grows across the whole test, so each check compares only the messages added
 * since its own starting size.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.sns.sdk.base.msg.MessageTranslator;
import com.game.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Reward videos: the cover's 450 and the slot 460 by game message are shown, watched to the end
 * ("X") and the game told shown, reward and close; 470 has nothing to play.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoJobTest {

    /**
     * All three slots are style 4; 470's channel has an empty posId, the case with nothing to
     * play.
     */
    private static final String CONFIG = "{\"adverts\": ["
            + "{\"id\": \"450\", \"style\": 4, \"channels\": [{\"newAp\": 103, \"posId\": \"r450\"}]},"
            + "{\"id\": \"460\", \"style\": 4, \"channels\": [{\"newAp\": 114, \"posId\": \"r460\"}]},"
            + "{\"id\": \"470\", \"style\": 4, \"channels\": [{\"newAp\": 114, \"posId\": \"\"}]}]}";

    @Test
    public void rewardVideosTellTheGameAndAnEmptySlotToasts() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.configFile(CONFIG), null);
        View screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get()
                .findViewById(android.R.id.content);
        // 1.5 s of looper time lets the config fetch and the start-time show of 450 finish before
        // the first check.
        SdkTestSupport.idle(1500);
        watch(screen, "450");
        GameMessageDispatcher.getInstance().deliverMessage("460", "", "");
        SdkTestSupport.idle(500);
        watch(screen, "460");

        // The toast text is matched exactly, and the game still gets an event for 470, with code
        // 4.
        GameMessageDispatcher.getInstance().deliverMessage("470", "strNull", "strNull");
        SdkTestSupport.idle(500);
        assertEquals("没有可播放的视频广告, 请稍后再试.", ShadowToast.getTextOfLatestToast());
        assertTrue(UnityPlayer.MESSAGES.contains("SnsSdkReceiver.OnSdkEvent(470_205_4)"));
    }

    /**
     * Checks that the shown event (code 1) for id was already sent, then clicks the "X" found in
     * the same parent as the "AD reward video" label. The messages that follow must be exactly the
     * company message with the id, event 5, the resume-game message and event 3.
     */
    private static void watch(View screen, String id) throws Exception {
        assertTrue(UnityPlayer.MESSAGES.contains("SnsSdkReceiver.OnSdkEvent(" + id + "_205_1)"));
        // Only messages added after this index are compared, so earlier shows cannot match.
        int from = UnityPlayer.MESSAGES.size();
        SdkTestSupport.findText((View) SdkTestSupport.findText(screen, "AD reward video").getParent(), "X").performClick();
        SdkTestSupport.idle(300);
        String resume = MessageTranslator.DefiniteMsg.SDK_RESUME_GAME.getMessageID();
        assertEquals(Arrays.asList("SnsSdkReceiver.OnSdkCompany(" + id + ")", "SnsSdkReceiver.OnSdkEvent(" + id + "_205_5)",
                "SnsSdkReceiver.OnSdkCompany(" + resume + ")", "SnsSdkReceiver.OnSdkEvent(" + id + "_205_3)"),
                UnityPlayer.MESSAGES.subList(from, UnityPlayer.MESSAGES.size()));
    }
}
