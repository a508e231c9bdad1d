package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.game.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Back on the game activity: ignored before the SDK's init and in return scene 1008; otherwise the
 * exit interstitial (preloaded in "97"), then the SDK's exit dialog (the channel has no exit UI),
 * whose 退出 finishes every activity. Scene messages reach the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFacadeExitTest {

    private static final String CONFIG = "{\"preloads\": [{\"id\": \"97\", \"enable\": 1, \"repeat\": 1,"
            + " \"channels\": [{\"newAp\": 102, \"posId\": \"exit-interstitial\"}]}]}";

    @Test
    public void backShowsTheExitInterstitialAndDialogAfterInit() throws Exception {
        // No config from the server: the SDK's init does not complete.
        SdkTestSupport.startServer(null, null);
        UnityPlayerActivity first = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SdkTestSupport.idle(500);
        back(first);
        assertNull("before init", ShadowDialog.getLatestDialog());

        // The game starts again, and this time the config comes.
        SdkTestSupport.startServer(SdkTestSupport.configFile(CONFIG), null);
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SdkTestSupport.idle(3000);

        GameMessageDispatcher.getInstance().deliverMessage("1008", "", "");
        back(game);
        assertNull("return scene 1008", ShadowDialog.getLatestDialog());

        GameMessageDispatcher.getInstance().deliverMessage("1007", "", "");
        back(game);
        SdkTestSupport.idle(100);
        assertNotNull("exit interstitial", SdkTestSupport.findText(game.getWindow().getDecorView(), "AD interstitial"));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        SdkTestSupport.findText(exit.getWindow().getDecorView(), "退出").performClick();
        assertTrue(game.isFinishing() && first.isFinishing());
    }

    @Test
    public void sceneMessagesReachTheChannel() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.configFile("{}"), null);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        SdkTestSupport.idle(500);
        for (String id : new String[]{"502", "504", "505", "506"}) {
            GameMessageDispatcher.getInstance().deliverMessage(id, "", "");
        }
        for (String page : new String[]{"recommend", "game center", "app store", "comment"}) {
            assertEquals(page, 1, SdkTestSupport.logCount("CustomLoginProxy", "channel " + page));
        }
    }

    private static void back(UnityPlayerActivity game) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
