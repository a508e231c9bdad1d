package com.telsara.boot;

import static org.junit.Assert.assertEquals;

import com.android.sns.sdk.GameMessageReceiver;
import com.android.sns.sdk.DeliveryTask;
import com.android.sns.sdk.GameMessageDispatcher;
import com.android.sns.sdk.PluginInfo;
import com.android.sns.sdk.SdkTestSupport;
import com.game.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game activity's native commands and translation: a command from the native side is logged
 * and, on the main looper, asks for the SDK's ad after its delay; known strings are rewritten,
 * longer phrases first; saveTrans appends to files/eng11.
 */
@RunWith(RobolectricTestRunner.class)
public class FakerActivityTest {

    @Test
    public void nativeCommandsAskForTheAdAfterTheirDelay() throws Exception {
        SdkTestSupport.startServer(null, null);
        final UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        final List<String> messages = new ArrayList<>();
        GameMessageDispatcher.getInstance().addReceiver(new GameMessageReceiver() {
            @Override
            public void onMessage(DeliveryTask task) {
                messages.add(task.getSource().getName());
            }

            @Override
            public boolean canHandle(PluginInfo info) {
                return true;
            }

            @Override
            public String getResult(PluginInfo info) {
                return "";
            }

            @Override
            public String[] getResults(PluginInfo info) {
                return null;
            }
        });

        // From a native thread; handled on the main looper.
        Thread nativeThread = new Thread(() -> game.onJniCall("inter_161"));
        nativeThread.start();
        nativeThread.join();
        game.onJniCall("dialog_200");
        game.onJniCall("unknown_1");
        SdkTestSupport.idle(900);
        assertEquals(3, SdkTestSupport.logCount("JniBridge", ""));
        assertEquals(Arrays.asList(), messages);
        SdkTestSupport.idle(200);
        // 161 is an interstitial: a game message; 200 (a poster) is no message.
        assertEquals(Arrays.asList("161"), messages);
    }

    @Test
    public void translationRewritesLongerPhrasesFirstAndSaveTransAppends() throws Exception {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertEquals("要求等级", game.onTranslate("REQUIRED LVL"));
        assertEquals("升级你的木筏 / 升级 / 等级", game.onTranslate("UPGRADE YOUR RAFT / UPGRADE / LVL"));
        assertEquals("Not a known text", game.onTranslate("Not a known text"));
        // Tags stay whole and amounts stay as they are.
        assertEquals("11,00 克朗 / <color=#98F53C>永远删除所有强制广告!</color> / 获取<color=#FEF653>Ms. Cool</color>角色!"
                + " / 从<color=#FF3F3D>蘑菇</color>和<color=#FFA83D>树木</color>中获取更多资源!",
                game.onTranslate("11,00 kr / <color=#98F53C>Removes all Forced ads forever!</color> / Get the  <color=#FEF653>Ms. Cool</color> character!"
                        + " / Get more resources from <color=#FF3F3D>Mushrooms</color> and <color=#FFA83D>Trees!</color>"));

        game.saveTrans();
        game.fileWriter.write("first ");
        game.fileWriter.close();
        game.saveTrans();
        game.fileWriter.write("second");
        game.fileWriter.close();
        assertEquals("first second", new String(Files.readAllBytes(new File(game.getFilesDir(), "eng11").toPath()), "UTF-8"));
    }
}
