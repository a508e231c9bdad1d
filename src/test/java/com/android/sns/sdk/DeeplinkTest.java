package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {

    private static final String APC = "{\"apc\": {\"count\": 2, \"cooling\": 1,"
            + " \"pkgs\": [{\"pkg\": \"com.example.partner\"}, {\"pkg\": \"com.example.other\"}]}";

    @BeforeClass
    public static void startServer() throws Exception {
        SdkTestSupport.startServer(null, null);
    }

    /** The apps are opened one a cooling period, in list order, until count launches are stored; release pauses it. */
    @Test
    public void deeplinkAppsLaunchEveryCoolingUpToCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.partner");
        install(app, "com.example.other");
        GlobalEntryHolder.getInstance().cacheConfig(SDKResponseEntry.parse(APC + "}"));
        ShadowApplication shadow = shadowOf(app);

        DeeplinkManager.getInstance().start();
        Thread.sleep(1500);
        assertEquals("com.example.partner", shadow.getNextStartedActivity().getPackage());
        DeeplinkManager.getInstance().release();
        Thread.sleep(1500);
        assertNull(shadow.getNextStartedActivity());

        DeeplinkManager.getInstance().start();
        Thread.sleep(3500);
        assertEquals("com.example.other", shadow.getNextStartedActivity().getPackage());
        assertNull(shadow.getNextStartedActivity());
        assertEquals(2, SpUtil.getIntOrDefault(app, "dpApp", "deeplinApp", 0));
    }

    /** "2001" applies the quick-app strategy within its limit; a new config (release) allows it again. */
    @Test
    public void quickAppStrategyAppliesWithinLimit() throws Exception {
        SDKResponseEntry none = SDKResponseEntry.parse(APC + "}");
        SDKResponseEntry quick = SDKResponseEntry.parse(APC + ", \"strategies\": [{\"id\": \"2001\"}]}");
        DeeplinkStrategyManager manager = DeeplinkStrategyManager.getInstance();

        assertFalse(manager.shouldStart(null, null));
        assertFalse(manager.shouldStart(none, none.getGlobalConfig()));
        assertTrue(manager.shouldStart(quick, quick.getGlobalConfig()));
        boolean stopped = false;
        for (int i = 0; i < 3 && !stopped; i++) {
            stopped = !manager.shouldStart(quick, quick.getGlobalConfig());
        }
        assertTrue(stopped);
        manager.release();
        assertTrue(manager.shouldStart(quick, quick.getGlobalConfig()));
    }

    private static void install(Application app, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".MainActivity";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, info);
    }
}
