package com.android.sns.sdk;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.game.UnityPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The game's document and About messages (810, 811, 812): the fetched or cached text in a dialog,
 * or the failure text; the About dialog's buttons open the documents.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    @Rule
    public TemporaryFolder noDocs = new TemporaryFolder();

    @Test
    public void documentsAndAboutAreShown() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.configFile("{}"), noDocs.getRoot().getPath());
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        SdkTestSupport.idle(500);
        assertNotNull(SdkTestSupport.findText(show("811", "用户协议"), "网络获取用户协议失败，请退出页面重新获取"));

        SdkTestSupport.startServer(null, SdkTestSupport.DOCS);
        assertNotNull(SdkTestSupport.findText(show("810", "隐私政策"), doc("privacy")));

        String about = "游戏名称:" + AppInfo.getAppName(RuntimeEnvironment.getApplication())
                + "\n公司名称:Example Studio Ltd\n客服电话:4000000000";
        View dialog = show("812", "关于");
        assertNotNull(SdkTestSupport.findText(dialog, about));
        SdkTestSupport.findText(dialog, "用户协议").performClick();
        SdkTestSupport.idle(300);
        assertNotNull(SdkTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), doc("proto")));
    }

    /** Sends the game message and gives the dialog that came up, checked by its title. */
    private static View show(String id, String title) throws Exception {
        GameMessageDispatcher.getInstance().deliverMessage(id, "", "");
        SdkTestSupport.idle(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(title, SdkTestSupport.findText(dialog, title));
        return dialog;
    }

    /** The document as the SDK shows it: its lines joined. */
    private static String doc(String name) throws Exception {
        return String.join("", Files.readAllLines(Paths.get(SdkTestSupport.DOCS, name + ".txt")));
    }
}
