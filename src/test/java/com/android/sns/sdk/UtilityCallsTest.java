/*
 * Calls each device and loader utility once under Robolectric. The main-process check runs against
 * the shadow ActivityManager's process list. The channel checks run against the companyID
 * meta-data, edited through the shadow PackageManager. Screen fractions are checked against the
 * activity's display metrics. The strategy and OAA loaders run where their classes cannot be
 * found, so they must return null or a fallback.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The device and loader utilities, each through one call.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityCallsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainProcessIsTheOneNamedAfterThePackage() {
        // With the default process list, the app runs in a process named after its package.
        assertTrue(ProcessChecker.isMainProcess(app));

        // Same pid but with a ":remote" suffix, so the only listed process no longer carries the
        // bare package name.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":remote", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(other));
        assertFalse(ProcessChecker.isMainProcess(app));
    }

    /** The checks compare the manifest's companyID (9000 here) with their channel ids. */
    @Test
    public void channelChecksFollowCompanyId() throws Exception {
        // With companyID 9000, neither check matches.
        assertFalse(ChannelChecker.isChannelAvailable());
        assertFalse(ChannelChecker.isChannel9489Available());

        // 9564 turns the general check on; 9489 turns it off again and the 9489 check on.
        setCompanyId(ChannelChecker.CHANNEL_ID_9564);
        assertTrue(ChannelChecker.isChannelAvailable());
        setCompanyId(ChannelChecker.CHANNEL_ID_9489);
        assertFalse(ChannelChecker.isChannelAvailable());
        assertTrue(ChannelChecker.isChannel9489Available());
    }

    /** Fractions of the screen, capped so that size plus margin stays on the screen. */
    @Test
    public void screenFractionsBecomePixels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;

        assertEquals(width / 2.0, ScreenUtil.getScreenWidthRatio(activity, 0.5), 0.01);
        assertEquals(height / 4.0, ScreenUtil.getScreenHeightRatio(activity, 0.25), 0.01);
        // Half the width plus a margin of 10 still fits, so the margin changes nothing.
        assertEquals(width / 2.0, ScreenUtil.getScreenWidthWithMargin(activity, 0.5, 10), 0.01);
        // 0.95 of the width plus 100 would overflow, so the result is capped at width minus 100;
        // the height is capped the same way.
        assertEquals(width - 100, ScreenUtil.getScreenWidthWithMargin(activity, 0.95, 100), 0.01);
        assertEquals(height - 100, ScreenUtil.getScreenHeightWithMargin(activity, 0.95, 100), 0.01);
    }

    /** Without the outer strategy package and the remote OAA class, the loaders fall back. */
    @Test
    public void loadersFallBackWhenClassesAreAbsent() {
        View view = new View(app);
        StrategyLoader loader = StrategyLoader.getInstance();

        // Without the remote class, the proxy is null.
        assertNull(RemoteOaaLoader.createOaaProxy());
        assertNull(loader.getContentClass());
        assertNull(loader.createPickStrategy());
        assertNull(loader.createViewStrategy());
        assertNull(loader.createGuideStrategy(0));
        assertNull(loader.createGuideStrategy(1));
        // The close strategy falls back to AdCloseButtonBinder instead of null, and
        // wrapContentView returns the same view.
        assertTrue(loader.createCloseStrategy() instanceof AdCloseButtonBinder);
        assertSame(view, loader.wrapContentView(view));
    }

    /**
     * Writes into the installed package's meta-data, so checks that run afterwards see the new
     * companyID.
     */
    private void setCompanyId(String id) throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("companyID", id);
    }
}
