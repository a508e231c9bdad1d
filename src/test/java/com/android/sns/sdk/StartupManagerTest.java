/*
 * Checks the start-up records kept in shared preferences and the reports sent at start. Each
 * StartupManager.init adds one launch and keeps the first-launch time. When the stored load date
 * is not today, init also sets TimerUtil.isNewDay, clears daily counts such as pcsp/shown and
 * stores today's date. The device test counts requests before and after two report calls. The
 * crash test installs its own default handler to catch what CrashHandler hands on.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.base.util.TimerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start-up records: launches, first launch, new day, the device report and the crash report
 * (the timer report: StartupTimerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class StartupManagerTest {

    @Test
    public void launchesAreCountedAndANewDayClearsTheDailyRecords() {
        Context context = RuntimeEnvironment.getApplication();
        // The Application's start was the first launch.
        assertEquals(1, SpUtil.getInt(context, "imp", "aalt", 0));
        long firstLaunch = SpUtil.getLong(context, "imp", "fi", 0L);
        assertTrue(firstLaunch > 0);
        assertEquals(StringUtil.formatDate(), SpUtil.getLoadDate(context));

        // A daily count set on the same day must survive init.
        SpUtil.putInt(context, "pcsp", "shown", 3);
        StartupManager.init();
        assertEquals(2, SpUtil.getInt(context, "imp", "aalt", 0));
        assertFalse(TimerUtil.isNewDay);
        assertEquals(3, SpUtil.getInt(context, "pcsp", "shown", 0));

        // A past load date makes the next init a new day.
        SpUtil.putString(context, "gsp", "ld", "2000-01-01");
        StartupManager.init();
        assertTrue(TimerUtil.isNewDay);
        assertEquals(0, SpUtil.getInt(context, "pcsp", "shown", 0));
        assertEquals(StringUtil.formatDate(), SpUtil.getLoadDate(context));
        // A new day resets neither the launch count (3 so far) nor the first-launch time.
        assertEquals(3, SpUtil.getInt(context, "imp", "aalt", 0));
        assertEquals(firstLaunch, SpUtil.getLong(context, "imp", "fi", 0L));
    }

    @Test
    public void theDeviceIsReportedOncePerInstall() throws Exception {
        SdkTestSupport.startServer(null, null);
        SdkTestSupport.drain();
        // Counted after the start's own reports, so only the two calls below are measured.
        int devices = SdkTestSupport.requests("ck", "SDK_UA").size();
        int vms = SdkTestSupport.requests("ck", "sdk2_init_vm").size();
        Context context = RuntimeEnvironment.getApplication();
        new DeviceInfoReporter().reportDeviceInfo(context);
        new DeviceInfoReporter().reportDeviceInfo(context);
        SdkTestSupport.drain();
        // SDK_UA is sent only once per install, while sdk2_init_vm is sent on each call.
        assertEquals(devices + 1, SdkTestSupport.requests("ck", "SDK_UA").size());
        assertEquals(vms + 2, SdkTestSupport.requests("ck", "sdk2_init_vm").size());
    }

    /** An uncaught exception is reported, then handed to the handler that was in place before. */
    @Test
    public void anUncaughtExceptionIsReported() throws Exception {
        SdkTestSupport.startServer(null, null);
        final Throwable[] handedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The recording handler is installed before CrashHandler.init, so it becomes the handler
        // CrashHandler hands exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("load failed", new RuntimeException("disk full"));
            }
        });
        thread.start();
        thread.join();
        // Restored so that later tests run with the previous default handler.
        Thread.setDefaultUncaughtExceptionHandler(before);
        SdkTestSupport.drain();
        // The report has ck UCE and cv set to the cause's message, while the handler receives the
        // outer exception.
        assertEquals("UCE", SdkTestSupport.requests("cv", "disk full").get(0).get("ck"));
        assertEquals("load failed", handedOn[0].getMessage());
    }
}
