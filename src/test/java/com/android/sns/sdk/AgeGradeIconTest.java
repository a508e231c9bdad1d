/*
 * Starts the fake server with a config that places game set 813 at x -200, y 0 and with an empty
 * documents folder, stores age 16, and launches the game activity. It then checks the age icon's
 * image, position and visibility under the cover, after the cover, and as game messages 813 and
 * 814 arrive. Two clicks follow: the first while no documents are served, expecting the failure
 * text, and the second after a restart with the sample documents, expecting the age dialog with
 * the content of age.json.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.game.UnityPlayerActivity;
import com.quanovo.mi.R;

import org.json.JSONObject;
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
 * The age icon from the program's start: shown under the cover for the stored age at the config's
 * place (813), hidden with the cover, shown and hidden again by the game; a click shows the
 * "appropriate" document, or the failure text while it cannot be had.
 */
@RunWith(RobolectricTestRunner.class)
public class AgeGradeIconTest {

    /**
     * An empty directory for each test, so the server has no age document until it is restarted
     * with DOCS.
     */
    @Rule
    public TemporaryFolder noDocs = new TemporaryFolder();

    @Test
    public void ageIconShowsHidesAndOpensTheAgeDocument() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.configFile(
                "{\"gameSets\": [{\"id\": \"813\", \"x\": -200, \"y\": 0}]}"), noDocs.getRoot().getPath());
        // Age 16 stored under "imp"/"age" is what makes the icon use the sixteen mipmap asserted
        // below.
        SpUtil.putInt(RuntimeEnvironment.getApplication(), "imp", "age", 16);
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // 300 ms after setup the cover is still up, and the icon is already expected to be
        // visible.
        SdkTestSupport.idle(300);
        ImageView icon = icon(game);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.mipmap.sixteen, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Worked numbers: config x -200 is expected as screen width minus 200, and config y 0 as a
        // translation of 300.
        assertEquals(ScreenUtil.getScreenWidth(game) - 200, (int) icon.getTranslationX());
        assertEquals(300, (int) icon.getTranslationY());

        // 1500 ms more takes the cover away, and the icon with it.
        SdkTestSupport.idle(1500);
        assertEquals("hidden with the cover", View.GONE, icon.getVisibility());
        // 813 shows the icon and 814 hides it; the third message leaves it shown for the clicks
        // below.
        GameMessageDispatcher.getInstance().deliverMessage("813", "", "");
        assertEquals(View.VISIBLE, icon.getVisibility());
        GameMessageDispatcher.getInstance().deliverMessage("814", "", "");
        assertEquals(View.GONE, icon.getVisibility());
        GameMessageDispatcher.getInstance().deliverMessage("813", "", "");

        // No age document at the server: the failure text.
        icon.performClick();
        SdkTestSupport.idle(300);
        assertNotNull(SdkTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "网络获取用户协议失败，请退出页面重新获取"));

        // Restarts the server on the sample documents folder; the same icon is clicked again.
        SdkTestSupport.startServer(null, SdkTestSupport.DOCS);
        icon.performClick();
        SdkTestSupport.idle(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(SdkTestSupport.findText(dialog, "适龄提示"));
        // The expected dialog text is the "content" field of the served age.json, read as UTF-8.
        String age = new String(Files.readAllBytes(Paths.get(SdkTestSupport.DOCS, "age.json")), "UTF-8");
        assertNotNull(SdkTestSupport.findText(dialog, new JSONObject(age).getString("content")));
    }

    /**
     * Returns the first ImageView directly under the content view, or null when there is none, so
     * the assertions that follow would then fail with a NullPointerException.
     */
    private static ImageView icon(UnityPlayerActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView) {
                return (ImageView) content.getChildAt(i);
            }
        }
        return null;
    }
}
