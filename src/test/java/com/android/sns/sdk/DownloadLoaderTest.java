/*
 * Calls DownloadLoader.download and PreConfigLoader.preloadConfig against the fake server serving
 * the sample documents, waiting for them with drain. The shared callback appends each result and a
 * ';' to one StringBuilder, so the assertion checks the order of results as well as their values.
 * The pre-config test checks the loaded entry and the "vp" and "si" parameters of the /preconf
 * request.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.sns.sdk.ab.entry.PreConfigEntry;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The public loaders nothing in the program calls: a download (DownloadLoader) and the pre-config
 * (PreConfigLoader).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Holds the results in arrival order, each followed by ';'.
     */
    private final StringBuilder results = new StringBuilder();

    private final DownloadLoader.DownloadCallback callback = new DownloadLoader.DownloadCallback() {
        @Override
        public void onSuccess(String message) {
            results.append(message).append(';');
        }

        @Override
        public void onError(ErrorCode code) {
            results.append(code).append(';');
        }
    };

    @Test
    public void aDownloadIsSavedUnderTheCacheAndItsPathHandedOn() throws Exception {
        SdkTestSupport.startServer(null, SdkTestSupport.DOCS);
        // The request URL built for the sample documents' privacy.txt.
        String url = StringUtil.buildRequestURL("files/privacy.txt");
        DownloadLoader.download(context, url, callback);
        // A file the server lacks, expected to end in ErrorCode.UNEXPECTED.
        DownloadLoader.download(context, StringUtil.buildRequestURL("files/none.png"), callback);
        SdkTestSupport.drain();

        // The expected save location is the cache dir's temp folder, under the MD5 of the full
        // URL.
        String path = context.getCacheDir() + "/temp/" + CryptoUtil.md5(url);
        // Expects the success path first and the error second.
        assertEquals(path + ";" + ErrorCode.UNEXPECTED + ";", results.toString());
        // The saved bytes must equal the served file.
        assertArrayEquals(Files.readAllBytes(Paths.get(SdkTestSupport.DOCS, "privacy.txt")), Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void thePreConfigIsFetchedWithTheNetworkAndInstallId() throws Exception {
        SdkTestSupport.startServer(null, SdkTestSupport.DOCS);
        // One-element array so that the anonymous callback can hand back the entry.
        final PreConfigEntry[] loaded = new PreConfigEntry[1];
        PreConfigLoader.preloadConfig(context, new PreConfigLoader.PreConfigCallback() {
            @Override
            public void onLoaded(PreConfigEntry preConfigEntry) {
                loaded[0] = preConfigEntry;
            }
        });
        SdkTestSupport.drain();

        assertEquals("example pre-config", loaded[0].getPreConfig().getString("note"));
        // The first recorded request on path /preconf; "vp" must carry the network type and "si"
        // the install uuid.
        Map<String, String> request = SdkTestSupport.requests("path", "/preconf").get(0);
        assertEquals(NetworkUtil.getNetworkType(context), request.get("vp"));
        assertEquals(IdManager.getUuid(context), request.get("si"));
    }
}
