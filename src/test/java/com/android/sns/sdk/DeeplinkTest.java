/*
 * Covers DeeplinkManager launching installed partner apps from the "apc" config and
 * DeeplinkStrategyManager's decision for strategy "2001". The launch test registers two launcher
 * activities with the shadow package manager, caches the config and starts the manager. It reads
 * the packages of started activities from the ShadowApplication, checking that release stops
 * launches and that a second start reaches the stored count of 2. The strategy test parses configs
 * with and without "2001" and checks shouldStart. One server, with no config and no documents,
 * serves the whole class.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {

    /**
     * Deliberately left without its closing brace; each use appends either "}" or a strategies
     * array plus "}".
     */
    private static final String APC = "{\"apc\": {\"count\": 2, \"cooling\": 1,"
            + " \"pkgs\": [{\"pkg\": \"com.example.partner\"}, {\"pkg\": \"com.example.other\"}]}";

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for both tests, with a null config and a null documents folder.
        SdkTestSupport.startServer(null, null);
    }

    /** The apps are opened one a cooling period, in list order, until count launches are stored; release pauses it. */
    @Test
    public void deeplinkAppsLaunchEveryCoolingUpToCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.partner");
        install(app, "com.example.other");
        // The parsed config is cached in GlobalEntryHolder before the manager starts.
        GlobalEntryHolder.getInstance().cacheConfig(SDKResponseEntry.parse(APC + "}"));
        ShadowApplication shadow = shadowOf(app);
        List<String> launched = new ArrayList<>();

        DeeplinkManager.getInstance().start();
        // Waits in real time for the first launch, then releases at once.
        SdkTestSupport.waitUntil("a launch", () -> launches(shadow, launched) >= 1);
        DeeplinkManager.getInstance().release();
        assertEquals("com.example.partner", launched.get(0));
        int released = launches(shadow, launched);
        // Sleeps 2.5 s of real time; the launch count must not change after release.
        Thread.sleep(2500);
        assertEquals("none after release", released, launches(shadow, launched));

        DeeplinkManager.getInstance().start();
        // Waits for the stored count under "dpApp"/"deeplinApp" to reach 2, then sleeps 1.5 s to
        // catch any extra launch.
        SdkTestSupport.waitUntil("count launches stored", () -> SpUtil.getIntOrDefault(app, "dpApp", "deeplinApp", 0) == 2);
        Thread.sleep(1500);
        launches(shadow, launched);
        // The list spans both starts, so the launch before release counts toward the limit of two.
        assertEquals("up to count, in list order", Arrays.asList("com.example.partner", "com.example.other"), launched);
        assertEquals(2, SpUtil.getIntOrDefault(app, "dpApp", "deeplinApp", 0));
    }

    /** Moves the packages of the activities started so far to launched; returns its size. */
    private static int launches(ShadowApplication shadow, List<String> launched) {
        // Each getNextStartedActivity call removes one started intent, so a second call of
        // launches only adds new ones.
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            launched.add(next.getPackage());
        }
        return launched.size();
    }

    /** "2001" applies the quick-app strategy within its limit; a new config (release) allows it again. */
    @Test
    public void quickAppStrategyAppliesWithinLimit() throws Exception {
        SDKResponseEntry none = SDKResponseEntry.parse(APC + "}");
        SDKResponseEntry quick = SDKResponseEntry.parse(APC + ", \"strategies\": [{\"id\": \"2001\"}]}");
        DeeplinkStrategyManager manager = DeeplinkStrategyManager.getInstance();

        // A null entry, and a config without strategies, must both refuse.
        assertFalse(manager.shouldStart(null, null));
        assertFalse(manager.shouldStart(none, none.getGlobalConfig()));
        assertTrue(manager.shouldStart(quick, quick.getGlobalConfig()));
        boolean stopped = false;
        // Up to three more calls with "2001"; the loop stops at the first refusal.
        for (int i = 0; i < 3 && !stopped; i++) {
            stopped = !manager.shouldStart(quick, quick.getGlobalConfig());
        }
        assertTrue(stopped);
        // After release, the same config must be allowed again.
        manager.release();
        assertTrue(manager.shouldStart(quick, quick.getGlobalConfig()));
    }

    private static void install(Application app, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".MainActivity";
        // An intent with the main action, the launcher category and the package, so that it
        // resolves to the fake activity for that package.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, info);
    }
}
