package com.game;

import android.view.View;
import android.view.ViewGroup;

import com.android.sns.sdk.SdkTestSupport;
import com.android.sns.sdk.SnsApplication;
import com.android.sns.sdk.decompose.DecomposeCover;
import com.unity3d.player.UnityPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the game activity comes up over the Unity player with the app's own Application, and
 * its cover is shown and dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.CONFIG, SdkTestSupport.DOCS);
    }

    @Test
    public void gameActivityStartsTheSdkUnderItsCover() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SnsApplication);
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertNotNull("cover over the player", cover(content));
        assertEquals(List.of("封面view展示"), coverLogs());

        SdkTestSupport.idle(DecomposeCover.COVER_TIME + 1000);
        assertNull("cover removed", cover(content));
        assertEquals(List.of("封面view展示", "封面view关闭"), coverLogs());
    }

    /** The cover is the one plain View the SDK puts over the content. */
    private static View cover(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getClass() == View.class) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    /** The game activity's own log lines of onCoverViewShown / onCoverViewDismiss, in order. */
    private static List<String> coverLogs() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("decompose")) {
            if (item.msg.startsWith("封面")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}
