package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;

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
        SdkTestSupport.waitUntil("two timer reports", () -> timerReports() >= 2);

        game.pause().stop();
        // a tick under way finishes and its report is sent
        SdkTestSupport.idle(1000);
        SdkTestSupport.drain();
        final int stopped = timerReports();
        SdkTestSupport.idle(2500);
        SdkTestSupport.drain();
        assertEquals("no reports in the background", stopped, timerReports());

        game.start().resume();
        SdkTestSupport.waitUntil("reports again in the foreground", () -> timerReports() > stopped);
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
