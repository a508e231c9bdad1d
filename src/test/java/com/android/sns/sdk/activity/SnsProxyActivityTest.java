/*
 * Opens the proxy page from the Application context through ActivityLauncher.startProxy and takes
 * the started intent from Robolectric's shadow of the application. It then builds SnsProxyActivity
 * from that very intent, so the buildBundle extras reach it.
 */
package com.android.sns.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.sns.sdk.ActivityLauncher;
import com.android.sns.sdk.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The proxy page that ActivityLauncher.startProxy opens from a non-activity context: it logs where
 * it was opened from, brings the game activity up and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsProxyActivityTest {

    @Test
    public void proxyBringsTheGameUpAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityLauncher.startProxy(app, "float", "1", ActivityLauncher.buildBundle("s1", "c1", 5L));
        Intent proxy = shadowOf(app).getNextStartedActivity();
        assertEquals(SnsProxyActivity.class.getName(), proxy.getComponent().getClassName());

        // setup() takes the page through create, start and resume, so the log line, the started
        // game activity and the finish checked below must all have happened by then.
        SnsProxyActivity page = Robolectric.buildActivity(SnsProxyActivity.class, proxy).setup().get();
        assertEquals(1, SdkTestSupport.logCount("SnsProxyActivity", "proxy from float state 1"));
        assertEquals("com.game.UnityPlayerActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
