package com.android.sns.sdk;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.server.SnsServer;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test host: starts the server stand-in on the port that pom.xml reserved (system property
 * "sns.server") and lets the main looper and the SDK's worker threads run.
 */
public final class SdkTestSupport {

    public static final String CONFIG = "example/config.json";
    public static final String DOCS = "example/docs";

    private SdkTestSupport() {
    }

    /**
     * Serves the given config file and documents folder (either may be null); a server already
     * running is replaced.
     */
    public static void startServer(String config, String docs) throws Exception {
        ShadowLog.stream = System.out;
        SnsServer.start(URI.create(System.getProperty("sns.server")).getPort(), config, docs);
    }

    /**
     * The requests the server got so far whose param has this value, e.g. ("cv", "cfgParsed").
     */
    public static List<Map<String, String>> requests(String param, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : new ArrayList<>(SnsServer.REQUESTS)) {
            if (value.equals(request.get(param))) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * The start's timer reports so far, in order ("Timer_Log_Reporting", "Timer_Log_Reporting_1", ...).
     */
    public static List<String> timerPoints() {
        List<String> points = new ArrayList<>();
        for (Map<String, String> request : requests("ck", "NewPoint")) {
            if (request.get("cv").startsWith("Timer_Log_Reporting")) {
                points.add(request.get("cv"));
            }
        }
        return points;
    }

    /**
     * A config file with this JSON, for a test that needs its own config.
     */
    public static String configFile(String json) throws IOException {
        File file = File.createTempFile("config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /**
     * How many lines of this log tag so far start with prefix.
     */
    public static int logCount(String tag, String prefix) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The first TextView (or Button) under root whose text is text, null if none.
     */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits (up to 20 s each) until the SDK's work thread has run every task queued so far
     * (requests, reports, the callbacks they call there), then the tasks those queued; fails the
     * test if it does not.
     */
    public static void drain() throws InterruptedException {
        for (int round = 0; round < 2; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            SDKTaskManager.getInstance().executeWorkTask(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            assertTrue("the SDK's work thread did not finish", done.await(20, TimeUnit.SECONDS));
        }
    }

    /**
     * Runs the main looper (as idle) until the condition holds, for at most 20 s, then asserts it.
     */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int t = 0; t < 20000 && !condition.getAsBoolean(); t += 50) {
            idle(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Runs the main looper for ms of its clock, in steps of 50 ms of real time, so that tasks of
     * the worker threads and the server's answers get in.
     */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
