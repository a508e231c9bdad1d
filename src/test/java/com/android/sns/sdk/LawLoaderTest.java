/*
 * Checks LawLoader by starting SdkTestSupport's server with a config and a documents folder, then
 * either running the game activity or calling LawLoader directly, and letting queued work finish
 * with idle and drain. Results are read from three places: GlobalEntryHolder's in-memory law text
 * and age, files under the app's files/proto directory, and the server's request log as counted by
 * SdkTestSupport.requests. The shared callback writes each event into results, so a test compares
 * the whole sequence of onLoaded and onFinished calls as one string.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.game.UnityPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The law documents and the age rating: fetched at init, cached in memory and under files/proto,
 * served from the cache next time; a document the server lacks fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LawLoaderTest {

    /**
     * Gives each test a new empty directory, used as a document root that holds no documents.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Collects events in call order as "loaded x;" or "finished x;". JUnit makes a new instance
     * for each test, so every test starts with an empty buffer.
     */
    private final StringBuilder results = new StringBuilder();

    private final LawLoader.LoadCallback callback = new LawLoader.LoadCallback() {
        @Override
        public void onLoaded(boolean local) {
            results.append("loaded ").append(local).append(';');
        }

        @Override
        public void onFinished(boolean success) {
            results.append("finished ").append(success).append(';');
        }
    };

    @Test
    public void documentsAreFetchedAtInitAndServedFromTheCache() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.CONFIG, SdkTestSupport.DOCS);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Waits for init's fetches, then drains the remaining queued work, so the cache and files
        // are written before anything is checked.
        SdkTestSupport.idle(300);
        SdkTestSupport.drain();
        Context context = RuntimeEnvironment.getApplication();

        // The file text is trimmed because the held law is compared against the trimmed text.
        String privacy = new String(Files.readAllBytes(Paths.get(SdkTestSupport.DOCS, "privacy.txt")), StandardCharsets.UTF_8).trim();
        assertEquals(privacy, GlobalEntryHolder.getInstance().getLaw("privacy"));
        assertEquals(12, GlobalEntryHolder.getInstance().getAgeAppropriate().getAge());
        for (String key : new String[]{"privacy", "proto", "appropriate"}) {
            assertTrue(key, new File(context.getFilesDir() + "/proto", key).isFile());
        }
        // Exactly one privacy request shows that init fetched the document once.
        assertEquals(1, SdkTestSupport.requests("doc", "privacy").size());

        // Both documents are cached by now, so each call reports only onFinished(true) with no
        // onLoaded, and the request counts below stay at one.
        LawLoader.loadLawFile(context, "privacy", callback);
        LawLoader.loadLawFile(context, "proto", callback);
        SdkTestSupport.drain();
        assertEquals("finished true;finished true;", results.toString());
        assertEquals(1, SdkTestSupport.requests("doc", "privacy").size());
        assertEquals(1, SdkTestSupport.requests("doc", "proto").size());
    }

    @Test
    public void aDocumentTheServerLacksFails() throws Exception {
        // There is no config and the document root is empty, so the age rating cannot be found.
        SdkTestSupport.startServer(null, folder.getRoot().getPath());
        Context context = RuntimeEnvironment.getApplication();
        LawLoader.loadAgeAppropriate(context, callback);
        SdkTestSupport.drain();
        assertEquals("finished false;", results.toString());
        // A failed load writes no file, so the next start is not served a cached answer.
        assertFalse(new File(context.getFilesDir() + "/proto", LawLoader.APPROPRIATE_KEY).exists());
    }

    /**
     * A cached file counts while its stored version is not older than the config's latest.
     */
    @Test
    public void cacheIsValidOnlyWithFlagFileAndALatestVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the latest version of "proto" to 2, which is the value the stored versions below
        // are compared with.
        GlobalEntryHolder.getInstance().cacheConfig(SDKResponseEntry.parse("{\"global\": {\"lawVersion\": {\"proto\": 2}}}"));
        assertFalse("never written", LawLoader.isProtoCached(context, "proto"));

        LawLoader.cacheProtoContent(context, "proto", "terms");
        assertTrue(LawLoader.isProtoCached(context, "proto"));
        // "proto_lsv" in prefs "imp" holds the stored version. 1 is below 2 and fails; 3 is not
        // below 2 and passes.
        SpUtil.putInt(context, "imp", "proto_lsv", 1);
        assertFalse("older version", LawLoader.isProtoCached(context, "proto"));
        SpUtil.putInt(context, "imp", "proto_lsv", 3);
        assertTrue(LawLoader.isProtoCached(context, "proto"));
        // With version 3 still stored, removing the file alone makes the cache invalid.
        new File(context.getFilesDir() + "/proto", "proto").delete();
        assertFalse("file gone", LawLoader.isProtoCached(context, "proto"));
    }
}
