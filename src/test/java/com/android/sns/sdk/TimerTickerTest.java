package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerTickerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        SdkTestSupport.startServer(null, null);
    }

    /**
     * The start's timer report begins with index 0 (the bare name); stopped and restarted through
     * the callback queue, it ticks again from 0 with the same listener.
     */
    @Test
    public void timerReportStartsAtIndexZeroAndRestarts() throws Exception {
        SdkTestSupport.waitUntil("two timer reports", () -> SdkTestSupport.timerPoints().size() >= 2);
        List<String> points = SdkTestSupport.timerPoints();
        assertEquals("Timer_Log_Reporting", points.get(0));
        assertEquals("Timer_Log_Reporting_1", points.get(1));

        TimerTicker.getInstance().stop();
        // a tick under way finishes and its report is sent
        SdkTestSupport.idle(1000);
        SdkTestSupport.drain();
        final int stopped = SdkTestSupport.timerPoints().size();
        CallbackQueue.getInstance().addCallback(TimerTicker.getInstance());
        CallbackQueue.getInstance().runCallbacks();
        CallbackQueue.getInstance().runCallbacks();
        SdkTestSupport.waitUntil("two reports after the restart", () -> SdkTestSupport.timerPoints().size() >= stopped + 2);
        points = SdkTestSupport.timerPoints();
        assertEquals("Timer_Log_Reporting", points.get(stopped));
        assertEquals("one restart", "Timer_Log_Reporting_1", points.get(stopped + 1));
    }
}
