package com.android.sns.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.android.sns.sdk.base.msg.MessageTranslator;
import com.game.UnityPlayerActivity;
import com.quanovo.mi.R;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The game's queries and control messages, from the program's start: SDK_INIT, the answers of
 * sendMessageForResult(s) and their precedence, POST_GAME_POINT; then the logo's chunking.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlMessageHandlerTest {

    private static final String CONFIG = "{\"gameSets\": [{\"id\": \"350\", \"x\": 10, \"y\": 20},"
            + " {\"id\": \"100\", \"status\": 1, \"x\": 5}, {\"id\": \"813\", \"status\": 0}]}";

    @Test
    public void gameQueriesAreAnswered() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.configFile(CONFIG), null);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // SDK_INIT under the cover: the company name at once, SDK_INIT_SUCCESS a second later.
        assertTrue(UnityPlayer.MESSAGES.contains("SnsSdkReceiver.OnSdkMessage(Example Studio Ltd)"));
        assertFalse(UnityPlayer.MESSAGES.contains("SnsSdkReceiver.OnSdkCompany(801)"));
        SdkTestSupport.idle(1100);
        assertTrue(UnityPlayer.MESSAGES.contains("SnsSdkReceiver.OnSdkCompany(801)"));

        GameMessageDispatcher game = GameMessageDispatcher.getInstance();
        JSONObject company = new JSONObject(game.sendMessageForResult("808", "", ""));
        assertEquals("9000", company.getString("CPID"));
        assertEquals("20001", company.getString("APPID"));
        assertTrue(company.getString("AGEURL").endsWith("/age/20001_9000_3018"));
        // The age icon answers before its GameSet entry; a GameSet entry before the skippable rule.
        assertEquals("1,0,0", game.sendMessageForResult("813", "", ""));
        assertEquals("1,10,20", game.sendMessageForResult("350", "", ""));
        assertEquals("1,5,0", game.sendMessageForResult("100", "", ""));
        assertEquals("0,0,0", game.sendMessageForResult("300", "", ""));
        // More-recommend answers only for company 9606.
        assertEquals("0,0,0", game.sendMessageForResult("502", "", ""));

        Scanner logo = new Scanner(RuntimeEnvironment.getApplication().getResources().openRawResource(
                R.raw.logo64), "UTF-8").useDelimiter("\\A");
        assertArrayEquals(new String[]{logo.next().trim() + "\n"}, game.sendMessageForResults("815", "", ""));

        game.deliverMessage("803", "level_3", "");
        SdkTestSupport.idle(300);
        assertEquals(1, SdkTestSupport.requests("cv", "level_3").size());
        assertEquals("gamelog", SdkTestSupport.requests("cv", "level_3").get(0).get("ck"));
    }

    /**
     * The logo goes out in chunks of 2000 characters, the last one shorter.
     */
    @Test
    public void logoIsCutInChunksOf2000() {
        assertEquals(Arrays.asList(2000), chunkLengths(1999));
        assertEquals(Arrays.asList(2000, 1), chunkLengths(2000));
    }

    /** Lengths of the chunks of a logo of n characters (its reader ends the line with "\n"). */
    private static List<Integer> chunkLengths(int n) {
        final Context app = RuntimeEnvironment.getApplication();
        final byte[] logo = new String(new char[n]).replace('\0', 'A').getBytes();
        Context context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                        app.getResources().getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new ByteArrayInputStream(logo);
                    }
                };
            }
        };
        List<Integer> lengths = new ArrayList<>();
        for (String chunk : new ControlMessageHandler(context).getResults(MessageTranslator.translate("815", "", ""))) {
            lengths.add(chunk.length());
        }
        return lengths;
    }
}
