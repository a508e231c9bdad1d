package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;

import com.game.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        SdkTestSupport.waitUntil("two timer reports", () -> SdkTestSupport.timerPoints().size() >= 2);

        game.pause().stop();
        // a tick under way finishes and its report is sent
        SdkTestSupport.idle(1000);
        SdkTestSupport.drain();
        final int stopped = SdkTestSupport.timerPoints().size();
        SdkTestSupport.idle(2500);
        SdkTestSupport.drain();
        assertEquals("no reports in the background", stopped, SdkTestSupport.timerPoints().size());

        game.start().resume();
        SdkTestSupport.waitUntil("reports again in the foreground", () -> SdkTestSupport.timerPoints().size() > stopped);
    }
}
