package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.sns.server.SnsServer;
import com.game.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Map;

/**
 * The start-up timer report (StartupManager): every second while the game is in the foreground,
 * none in the background. A class of its own: each Application start schedules the timer once.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTimerTest {

    @Test
    public void theTimerReportsEverySecondInTheForegroundOnly() throws Exception {
        SdkTestSupport.startServer(null, null);
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        SdkTestSupport.idle(2200);
        assertTrue(timerReports() >= 2);

        game.pause().stop();
        // a report under way may still arrive
        SdkTestSupport.idle(300);
        int stopped = timerReports();
        SdkTestSupport.idle(2000);
        assertEquals(stopped, timerReports());

        game.start().resume();
        SdkTestSupport.idle(1500);
        assertTrue(timerReports() > stopped);
    }

    private static int timerReports() {
        int count = 0;
        for (Map<String, String> request : new ArrayList<>(SnsServer.REQUESTS)) {
            String point = request.get("cv");
            if (point != null && point.startsWith("Timer_Log_Reporting")) {
                count++;
            }
        }
        return count;
    }
}
