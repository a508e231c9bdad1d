package com.game;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sns.sdk.GameMessageDispatcher;
import com.android.sns.sdk.SdkTestSupport;
import com.android.sns.sdk.decompose.DecomposeCover;
import com.android.sns.server.SnsServer;
import com.unity3d.player.UnityPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start example (README): does the host's part and no more. It starts the server stand-in with
 * the config file and documents given (-Drun.config, -Drun.docs), launches the game activity under
 * Robolectric with the app's own Application, lets the main looper and the SDK's threads run, plays
 * the steps of -Drun.steps ("id" or "id:arg1:arg2" = a game message, "back" = a back key press,
 * "wait:ms"), and after each step prints the Unity messages, the server's requests and the screen.
 * Its name does not end in Test, so plain "mvn test" does not run it:
 *   mvn -B test -Dtest=GameRun -Drun.steps="903 126 back"
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {

    /** Parameters every request carries; left out of the request lines (the server's log has them). */
    private static final Set<String> COMMON = new HashSet<>(Arrays.asList(
            "method", "path", "cp", "ap", "av", "mi", "si", "ve", "os", "iv", "ms"));

    private static final long STEP_TIME = 1000L;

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
        String steps = System.getProperty("run.steps", "").trim();

        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SdkTestSupport.idle(200);
        section("launched com.game.UnityPlayerActivity (cover up)");
        SdkTestSupport.idle(DecomposeCover.COVER_TIME + STEP_TIME);
        section("cover gone");

        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            if (step.startsWith("wait:")) {
                SdkTestSupport.idle(Long.parseLong(step.substring(5)));
            } else if ("back".equals(step)) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                SdkTestSupport.idle(STEP_TIME);
            } else {
                String[] parts = step.split(":", 3);
                GameMessageDispatcher.getInstance().deliverMessage(parts[0],
                        parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
                SdkTestSupport.idle(STEP_TIME);
            }
            section("after step " + step);
        }

        System.out.println("=== all Unity messages (" + UnityPlayer.MESSAGES.size() + ")");
        for (String message : new ArrayList<>(UnityPlayer.MESSAGES)) {
            System.out.println("  " + message);
        }
        SnsServer.stop();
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
        if (ShadowToast.shownToastCount() > toastsSeen) {
            System.out.println("--- toasts (" + (ShadowToast.shownToastCount() - toastsSeen) + " new), latest: "
                    + ShadowToast.getTextOfLatestToast());
            toastsSeen = ShadowToast.shownToastCount();
        }
        System.out.println("--- screen (windows, then their views: class w x h @x,y, colour, text)");
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            System.out.println("  window " + name);
            printView(windows.getRootView(name), "    ");
        }
    }

    private static void printView(View view, String indent) {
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
