/*
 * Runs the program the way a host would and prints what it produces instead of asserting. run
 * launches the game activity, waits out the cover, then for each step matched from run.steps calls
 * play, settle and section in turn. play maps a step onto a dispatcher message, key or touch
 * events, a lifecycle change or a reflective SNSGameApi call. settle mirrors the activities the
 * program starts or finishes onto stack, and section prints only what is newer than the counters
 * unitySeen, requestsSeen and toastsSeen, which carry over between steps. The step loop ends early
 * once stack is empty.
 */
package com.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;

import com.android.sns.sdk.GameMessageDispatcher;
import com.android.sns.sdk.SdkTestSupport;
import com.android.sns.sdk.decompose.DecomposeCover;
import com.android.sns.sdk.decompose.SNSGameApi;
import com.android.sns.server.SnsServer;
import com.unity3d.player.UnityPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (README): does the host's part and no more. It starts the server stand-in with
 * the config file and documents given (-Drun.config, -Drun.docs), launches the game activity under
 * Robolectric with the app's own Application, lets the main looper and the SDK's threads run, plays
 * the steps of -Drun.steps (separated by spaces; the README lists them), brings up and closes the
 * activities the program starts and finishes as Android would, and after each step prints the Unity
 * messages, the server's requests and the screen. Its name does not end in Test, so plain
 * "mvn test" does not run it:
 *   mvn -B test -Dtest=GameRun -Drun.steps="903 126 back"
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {

    /** Parameters every request carries; left out of the request lines (the server's log has them). */
    private static final Set<String> COMMON = new HashSet<>(Arrays.asList(
            "method", "path", "cp", "ap", "av", "mi", "si", "ve", "os", "iv", "ms"));

    /** A step: a run of non-space characters and "quoted texts" (which may hold spaces). */
    private static final Pattern STEP = Pattern.compile("(?:[^\\s\"]+|\"[^\"]*\")+");

    /**
     * Milliseconds of main-looper and thread time granted after every step but wait, and added to
     * COVER_TIME after launch.
     */
    private static final long STEP_TIME = 1000L;

    /** The app's activities, bottom first, each with the controller that drives its lifecycle. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * How many UnityPlayer.MESSAGES, SnsServer.REQUESTS and shown toasts have already been
     * printed; section moves each forward so every item prints once.
     */
    private int unitySeen;
    private int requestsSeen;
    private int toastsSeen;

    /** The server is up before the Application starts (its onCreate already reports). */
    @BeforeClass
    public static void startServer() throws Exception {
        String config = System.getProperty("run.config", SdkTestSupport.CONFIG);
        String docs = System.getProperty("run.docs", SdkTestSupport.DOCS);
        SdkTestSupport.startServer(config, docs);
        System.out.println("=== server stand-in on " + System.getProperty("sns.server")
                + " (config " + config + ", docs " + docs + ")");
    }

    @Test
    public void run() throws Exception {
        // setup() takes the game activity to resumed; the short idle lets the looper and threads
        // act before settle picks up anything it started.
        stack.add(Robolectric.buildActivity(UnityPlayerActivity.class).setup());
        SdkTestSupport.idle(200);
        settle();
        section("launched com.game.UnityPlayerActivity (cover up)");
        // Running COVER_TIME plus one step lets the cover's timer fire, so the next section shows
        // the screen without it.
        SdkTestSupport.idle(DecomposeCover.COVER_TIME + STEP_TIME);
        settle();
        section("cover gone");

        // With run.steps unset the pattern sees "", finds nothing, and only the two start sections
        // print.
        Matcher steps = STEP.matcher(System.getProperty("run.steps", ""));
        // Stops once stack is empty, for example after back finishes the last activity, since top
        // and game would have nothing to act on.
        while (steps.find() && !stack.isEmpty()) {
            play(steps.group());
            settle();
            section("after step " + steps.group());
        }

        System.out.println("=== all Unity messages (" + UnityPlayer.MESSAGES.size() + ")");
        for (String message : new ArrayList<>(UnityPlayer.MESSAGES)) {
            System.out.println("  " + message);
        }
        SnsServer.stop();
    }

    /** Plays one step, then lets the program run (wait: for its ms, any other step for 1 s). */
    private void play(String step) throws Exception {
        // split always returns three parts, so p[1] and p[2] exist even for a bare step: "back"
        // gives "back", "", "".
        String[] p = split(step);
        String arg = p[1];
        GameMessageDispatcher dispatcher = GameMessageDispatcher.getInstance();
        // "??" is tested before "?" because every "??" step also starts with "?"; substring drops
        // the prefix, so "??126:a" asks message 126 for results with argument "a".
        if (step.startsWith("??")) {
            String[] results = dispatcher.sendMessageForResults(p[0].substring(2), arg, p[2]);
            System.out.println("[host] " + step + " -> " + (results == null ? "null" : results.length + " results"));
            // The null test sits in the loop condition so a null array prints only its header
            // line; any result longer than 80 characters is cut and its length shown.
            for (int i = 0; results != null && i < results.length; i++) {
                String r = String.valueOf(results[i]);
                System.out.println("  [" + i + "] " + (r.length() > 80 ? r.substring(0, 80) + "... (" + r.length() + " chars)" : r));
            }
        } else if (step.startsWith("?")) {
            System.out.println("[host] " + step + " -> " + dispatcher.sendMessageForResult(p[0].substring(1), arg, p[2]));
        } else if ("wait".equals(p[0])) {
            // wait returns before the common idle, so "wait:3000" runs exactly 3000 ms; a bare
            // "wait" passes "" to parseLong, which throws.
            SdkTestSupport.idle(Long.parseLong(arg));
            return;
        } else if ("back".equals(p[0])) {
            top().get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if ("click".equals(p[0])) {
            // Searches every window, so a view in a dialog or popup over the activity can be
            // clicked; with no match only a line is printed.
            View view = findTopmost(arg);
            System.out.println("[host] click " + (view == null ? "(no view \"" + arg + "\" shown)" : view.getClass().getName()));
            if (view != null) {
                view.performClick();
            }
        } else if ("tap".equals(p[0])) {
            // "tap:100,200" sends a down and an up at x 100, y 200 with the same time, to the
            // topmost game activity rather than the top of stack.
            String[] xy = arg.split(",");
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                game().get().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                        Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
            }
        } else if ("pause".equals(p[0])) {
            game().pause();
        } else if ("resume".equals(p[0])) {
            game().resume();
        } else if ("home".equals(p[0])) {
            // "home:5000" pauses and stops the game, runs 5000 ms with it in the background, then
            // restarts and resumes it.
            game().pause().stop();
            SdkTestSupport.idle(Long.parseLong(arg));
            game().restart().resume();
        } else if ("api".equals(p[0])) {
            // An empty third part picks the no-argument method, otherwise the one taking a String:
            // "api:m" calls m(), "api:m:v" calls m("v"); a name with no such method throws
            // NoSuchMethodException.
            Object result = p[2].isEmpty() ? SNSGameApi.class.getMethod(arg).invoke(null)
                    : SNSGameApi.class.getMethod(arg, String.class).invoke(null, p[2]);
            System.out.println("[host] SNSGameApi." + arg + "(" + p[2] + ")" + (result == null ? "" : " -> " + result));
        } else if ("jni".equals(p[0])) {
            game().get().onJniCall(arg);
        } else if ("translate".equals(p[0])) {
            System.out.println("[host] onTranslate(" + arg + ") -> " + game().get().onTranslate(arg));
        } else {
            // Anything else is a plain message: "903" or "200:{...}:{...}" goes to deliverMessage
            // with its two arguments, "" where missing.
            dispatcher.deliverMessage(p[0], arg, p[2]);
        }
        SdkTestSupport.idle(STEP_TIME);
    }

    /**
     * Splits a step at its first two colons outside {...} and "..." (so "200:{"x":0.1}:{...}" is a
     * message with two JSON arguments) into three parts, "" for those missing; a part in quotes
     * loses them.
     */
    private static String[] split(String step) {
        List<String> parts = new ArrayList<>();
        // depth counts open braces outside quotes, so a colon inside a JSON argument never splits.
        int depth = 0;
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i < step.length(); i++) {
            char c = step.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && (c == '{' || c == '}')) {
                depth += c == '{' ? 1 : -1;
            } else if (!quoted && c == ':' && depth == 0 && parts.size() < 2) {
                parts.add(step.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(step.substring(start));
        while (parts.size() < 3) {
            parts.add("");
        }
        for (int i = 0; i < parts.size(); i++) {
            String part = parts.get(i);
            // length() > 1 keeps a lone quote character from counting as both opening and closing
            // quote; the step x:"a b" gives x, then a b without quotes, then "".
            if (part.length() > 1 && part.startsWith("\"") && part.endsWith("\"")) {
                parts.set(i, part.substring(1, part.length() - 1));
            }
        }
        return parts.toArray(new String[0]);
    }

    /**
     * Does with the activities what Android does: one the program started comes up over the top
     * one, which pauses and then stops; a finished one goes, the one below it coming back first.
     */
    private void settle() throws Exception {
        // Repeats until a pass neither starts nor finishes anything, since bringing one activity
        // up or taking one down can lead the program to start or finish another.
        for (boolean changed = true; changed; ) {
            changed = false;
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                changed = true;
                launch(intent);
            }
            // Walks from the top down, so removing entry i leaves the entries still to visit at
            // their indexes.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> finished = stack.get(i);
                if (!finished.get().isFinishing()) {
                    continue;
                }
                changed = true;
                System.out.println("[host] finished " + finished.get().getClass().getName());
                stack.remove(i);
                // After removal i equals the size only when the finished activity was on top: it
                // pauses, the one below restarts and resumes, then it stops; one finished below
                // the top is only destroyed.
                if (i == stack.size()) {
                    finished.pause();
                    if (!stack.isEmpty()) {
                        top().restart().resume();
                    }
                    finished.stop();
                }
                finished.destroy();
                SdkTestSupport.idle(200);
            }
        }
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (NullPointerException | ClassNotFoundException e) {
            System.out.println("[host] started outside the app: " + intent);
            return;
        }
        System.out.println("[host] start " + type.getName());
        // The old top pauses, the new activity is built from the intent so its extras reach it,
        // then the old top stops, the same order ContextManagerTest follows.
        ActivityController<? extends Activity> below = top();
        if (below != null) {
            below.pause();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
        SdkTestSupport.idle(200);
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The topmost game activity. */
    @SuppressWarnings("unchecked")
    private ActivityController<UnityPlayerActivity> game() {
        // Searches from the top, so with several game activities the latest wins; with none it
        // throws and the run fails.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get() instanceof UnityPlayerActivity) {
                return (ActivityController<UnityPlayerActivity>) stack.get(i);
            }
        }
        throw new IllegalStateException("no game activity");
    }

    /** The topmost shown view (last window, last child first) whose text or content description is text. */
    private static View findTopmost(String text) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // The last root name is taken as the topmost window, so dialogs and popups are searched
        // before the activity below them.
        for (int i = names.length - 1; i >= 0; i--) {
            View found = findTopmost(windows.getRootView(names[i]), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findTopmost(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried last first, so a view drawn later wins, and a group is matched
            // itself only when no child matches.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findTopmost(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        boolean match = view instanceof TextView && text.contentEquals(((TextView) view).getText());
        return match || text.contentEquals(String.valueOf(view.getContentDescription())) ? view : null;
    }

    /** Prints what came out since the last section: Unity messages, requests, toasts, then the screen. */
    private void section(String title) {
        System.out.println();
        System.out.println("=== " + title);
        List<String> messages = new ArrayList<>(UnityPlayer.MESSAGES);
        System.out.println("--- Unity messages (new)");
        for (; unitySeen < messages.size(); unitySeen++) {
            System.out.println("  " + messages.get(unitySeen));
        }
        List<Map<String, String>> requests = new ArrayList<>(SnsServer.REQUESTS);
        System.out.println("--- server requests (new; common params left out)");
        for (; requestsSeen < requests.size(); requestsSeen++) {
            Map<String, String> request = requests.get(requestsSeen);
            StringBuilder line = new StringBuilder("  " + request.get("method") + " " + request.get("path"));
            for (Map.Entry<String, String> param : request.entrySet()) {
                if (!COMMON.contains(param.getKey())) {
                    line.append(' ').append(param.getKey()).append('=').append(param.getValue());
                }
            }
            System.out.println(line);
        }
        // Only the count and the latest toast's text are printed, so earlier new toasts show only
        // in the count.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            System.out.println("--- toasts (" + (ShadowToast.shownToastCount() - toastsSeen) + " new), latest: "
                    + ShadowToast.getTextOfLatestToast());
            toastsSeen = ShadowToast.shownToastCount();
        }
        StringBuilder activities = new StringBuilder("--- activities (bottom first):");
        for (ActivityController<? extends Activity> controller : stack) {
            activities.append(' ').append(controller.get().getClass().getSimpleName()).append(' ')
                    .append(ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(controller.get()));
        }
        System.out.println(activities);
        System.out.println("--- screen (windows, then their views: class w x h @x,y, colour, text)");
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            System.out.println("  window " + name);
            printView(windows.getRootView(name), "    ");
        }
    }

    private static void printView(View view, String indent) {
        // GONE views are left out with their subtree; INVISIBLE ones still print, with a marker,
        // as do their children.
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        StringBuilder line = new StringBuilder(indent + view.getClass().getName() + " "
                + view.getWidth() + "x" + view.getHeight() + " @" + at[0] + "," + at[1]);
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" invisible");
        }
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            // Colour prints as eight hex digits, alpha first: opaque white is #FFFFFFFF.
            line.append(String.format(" #%08X", ((ColorDrawable) background).getColor()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line.append(" image");
        }
        if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printView(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
