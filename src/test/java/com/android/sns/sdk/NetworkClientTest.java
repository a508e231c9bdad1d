/*
 * Sends single requests through NetworkClient to SdkTestSupport's server and compares the returned
 * ApiError's code and message with files on disk. The second test walks through each failure path
 * in turn and ends by stopping the server and removing the active network.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.server.SnsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * How NetworkClient reads answers and how a request that fails ends.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void answersAreDecodedUnlessTheRequestKeepsThemAsTheyCome() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.CONFIG, SdkTestSupport.DOCS);
        // A POST without the raw flag returns the config file's text exactly, and the code is
        // HTTP_OK.
        ApiError config = send("adconf", HttpRequest.POST, false);
        assertEquals(ErrorCode.HTTP_OK, config.getErrorCode());
        assertEquals(read(SdkTestSupport.CONFIG), config.getMessage());

        ApiError age = send("files/age.json", HttpRequest.GET, true);
        // A raw GET returns the document's text, compared here after trimming.
        assertEquals(read(SdkTestSupport.DOCS + "/age.json").trim(), age.getMessage());
    }

    @Test
    public void failuresEndInTheirErrorCodes() throws Exception {
        // The config file is empty, so decoding the adconf answer fails.
        SdkTestSupport.startServer(SdkTestSupport.configFile(""), SdkTestSupport.DOCS);
        assertEquals(ErrorCode.DECODE_ERROR, send("adconf", HttpRequest.POST, false).getErrorCode());
        assertEquals(ErrorCode.HTTP_NO_CONTENT, send("logupc", HttpRequest.POST, false).getErrorCode());
        ApiError missing = send("files/none.txt", HttpRequest.GET, true);
        assertEquals(ErrorCode.HTTP_ERROR, missing.getErrorCode());
        // For an HTTP error status, the message is the status code as text, here "404".
        assertEquals("404", missing.getMessage());
        assertEquals(ErrorCode.UNACCEPTABLE_METHOD, send("adconf", "PUT", false).getErrorCode());
        // An empty URL fails as UNACCEPTABLE_URL.
        ApiError noUrl = NetworkClient.getInstance().request(context, new HttpRequest("", HttpRequest.GET));
        assertEquals(ErrorCode.UNACCEPTABLE_URL, noUrl.getErrorCode());

        SnsServer.stop();
        // Once the server is stopped the network is still up, so the request fails as UNEXPECTED.
        // Only after the active network is removed does the code become NETWORK_INVALID, so the
        // order of these two steps matters.
        assertEquals(ErrorCode.UNEXPECTED, send("adconf", HttpRequest.POST, false).getErrorCode());
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(ErrorCode.NETWORK_INVALID, send("adconf", HttpRequest.POST, false).getErrorCode());
    }

    /**
     * The URL is built from the api name, the body is always empty, and asTheyCome sets the
     * raw-response flag.
     */
    private ApiError send(String api, String method, boolean asTheyCome) {
        HttpRequest request = new HttpRequest(StringUtil.buildRequestURL(api), method);
        request.setBody("");
        request.setRawResponse(asTheyCome);
        return NetworkClient.getInstance().request(context, request);
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
