/*
 * Starts the server with no config or documents, sends four reports through ProgressReport, waits
 * for them with SdkTestSupport.drain, then finds each recorded request by one of its parameter
 * values. Custom events become /logupc with the key in ck and the value in cv, and a new point
 * sends ck "NewPoint" with its name in cv. Ad events become /adevent with ak, ci, ex and et.
 */
package com.android.sns.sdk.base.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.sns.sdk.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Custom events, progress points and ad events (with and without eCPM) reach the server as the
 * logupc / adevent requests that RequestParams builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressReportTest {

    @Test
    public void reportsReachTheServerDecoded() throws Exception {
        SdkTestSupport.startServer(null, null);
        Context context = RuntimeEnvironment.getApplication();
        ProgressReport.reportCustomEvent(context, "gamelog", "level 3");
        ProgressReport.reportCustomEventNewPoint(context, "cfgParsed");
        ProgressReport.reportAdEvent(context, "example-reward-video", "450", "103", "0", "23");
        ProgressReport.reportAdEventWithBid(context, "example-bid-native", "200", "111", "0", "23", 120);
        SdkTestSupport.drain();

        Map<String, String> event = SdkTestSupport.requests("ck", "gamelog").get(0);
        assertEquals("/logupc", event.get("path"));
        assertEquals("level 3", event.get("cv"));
        assertEquals("NewPoint", SdkTestSupport.requests("cv", "cfgParsed").get(0).get("ck"));

        Map<String, String> ad = SdkTestSupport.requests("so", "example-reward-video").get(0);
        assertEquals("/adevent", ad.get("path"));
        assertEquals("450", ad.get("ak"));
        assertEquals("103", ad.get("ci"));
        assertEquals("0", ad.get("ex"));
        assertEquals("23", ad.get("et"));
        Map<String, String> bid = SdkTestSupport.requests("so", "example-bid-native").get(0);
        assertEquals("200", bid.get("ak"));
        // With a bid, ex joins the ex argument "0" and the bid 120 with an underscore, giving
        // "0_120".
        assertEquals("0_120", bid.get("ex"));
    }
}
