/*
 * Drives a CountDownTimer of 10 s with a 1 s interval on Robolectric's main looper, recording
 * every onTick value and whether onFinish ran. The first part checks that two pauses add their
 * length to the finish time. The second part checks a pause and resume inside one interval, then a
 * cancel followed by a fresh start. run advances the looper clock.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    /**
     * Shared between the anonymous timer and the assertions; ticks carry over until cleared before
     * the second part.
     */
    private final List<Long> ticks = new ArrayList<>();
    private boolean finished;

    /** Ticks every interval and finishes at the end; both pauses are added to the time left. */
    @Test
    public void keepsRemainingTimeAcrossTwoPauses() {
        CountDownTimer timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finished = true;
            }
        };
        timer.start();
        // Worked trace: ticks at 0, 1000 and 2000 ms give three values, the last being 8000 left.
        run(2000);
        assertEquals(3, ticks.size());
        assertEquals(8000L, (long) ticks.get(2));

        timer.pause();
        // No tick while paused.
        run(3000);
        assertEquals(3, ticks.size());
        timer.resume();
        run(1000);
        timer.pause();
        run(3000);
        timer.resume();
        run(0);
        // After the second pause and resume, the latest tick reports 7000 left.
        assertEquals(7000L, (long) ticks.get(ticks.size() - 1));
        // 7000 left: after 6500 ms the timer has not finished, and after another 1000 ms it has.
        run(6500);
        assertFalse(finished);
        run(1000);
        assertTrue(finished);

        // A pause and resume within one interval leave one tick a second; a cancelled timer starts again.
        ticks.clear();
        timer.start();
        run(0);
        timer.pause();
        timer.resume();
        run(3000);
        // Five ticks expected over these 3 s after the immediate pause and resume.
        assertEquals(5, ticks.size());
        timer.cancel();
        run(2000);
        timer.start();
        run(0);
        // After cancel, start begins again from the full 10000.
        assertEquals(Long.valueOf(10000L), ticks.get(ticks.size() - 1));
    }

    /**
     * Advances the main looper by ms and runs the callbacks due by then; run(0) runs only those
     * already due.
     */
    private static void run(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
