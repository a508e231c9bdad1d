/*
 * Drives activities through Robolectric lifecycles and checks two singletons: ContextManager,
 * which reports the game, active and top activity and calls foreground and background listeners,
 * and ActivityLifecycleDispatcher, which routes callbacks by activity class name. Both tests
 * append strings to events and compare the exact list at the end, so order and count both matter.
 */
package com.android.sns.sdk.base.manager;

import android.app.Activity;
import android.app.ListActivity;

import com.android.sns.sdk.ActivityLifecycleAdapter;
import com.android.sns.sdk.ActivityLifecycleDispatcher;
import com.android.sns.sdk.SdkTestSupport;
import com.game.UnityPlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The start's rules: which activity is the game / active / top one, foreground and background,
 * and the per-class lifecycle listeners, as an SDK activity opens over the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ContextManagerTest {

    /**
     * A field rather than a local so the anonymous listeners can append to it; JUnit creates a
     * fresh test instance per method, so each test starts with it empty.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.CONFIG, SdkTestSupport.DOCS);
    }

    @Test
    public void tracksGameActiveTopAndForegroundAsAnActivityOpensOverTheGame() throws Exception {
        ContextManager manager = ContextManager.getInstance();
        manager.registerActivityLifecycleCallbacks(new ContextManager.LifecycleListener() {
            @Override
            public void onEnterForeground(Activity activity) {
                events.add("foreground " + activity.getClass().getSimpleName());
            }

            @Override
            public void onEnterBackground(Activity activity) {
                events.add("background " + activity.getClass().getSimpleName());
            }
        });
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertSame(game.get(), manager.getGameActivity());
        assertSame(game.get(), manager.getTopActivity());

        // Another activity opens over the game (Android's order: pause, the new one comes up, stop).
        game.pause();
        // Built between the game's pause and stop, so the manager sees this one resume while the
        // game is paused but not yet stopped.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        game.stop();
        assertSame(game.get(), manager.getGameActivity());
        assertSame(other.get(), manager.getActiveActivity());
        assertSame(other.get(), manager.getTopActivity());

        // Once both are stopped nothing is active, yet top still reports the last activity until
        // it is destroyed.
        other.pause().stop();
        assertNull("nothing active once all stopped", manager.getActiveActivity());
        assertSame(other.get(), manager.getTopActivity());
        other.destroy();
        assertNull(manager.getTopActivity());
        game.destroy();
        assertNull(manager.getGameActivity());
        // The hand-over between the two activities gives neither event: the app enters the
        // foreground once, with the game, and the background once, when the last started activity
        // stops.
        assertEquals(List.of("foreground UnityPlayerActivity", "background Activity"), events);
    }

    @Test
    public void listenersGetOnlyTheirActivityClassOnce() {
        ActivityLifecycleAdapter listener = new ActivityLifecycleAdapter() {
            @Override
            public void onResume(Activity activity) {
                events.add("resume " + activity.getClass().getSimpleName());
            }

            @Override
            public void onDestroy(Activity activity) {
                events.add("destroy " + activity.getClass().getSimpleName());
            }
        };
        ActivityLifecycleDispatcher.getInstance().addListener(Activity.class.getName(), listener);
        // Adding the same listener for the same class name a second time must not double its
        // callbacks.
        ActivityLifecycleDispatcher.getInstance().addListener(Activity.class.getName(), listener);
        // ListActivity extends Activity, yet none of its callbacks reach the listener: matching is
        // by exact class name, not by type.
        Robolectric.buildActivity(ListActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        assertEquals(List.of("resume Activity", "destroy Activity"), events);
    }
}
