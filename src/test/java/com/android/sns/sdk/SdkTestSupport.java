package com.android.sns.sdk;

import com.android.sns.server.SnsServer;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.concurrent.TimeUnit;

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
