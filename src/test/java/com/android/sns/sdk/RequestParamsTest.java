package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.LinkedHashMap;

/**
 * The parameters of the reports and of the config request, and how they are encoded.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    @Test
    public void paramsCarryTheAppAndAKeyOfTimeSequenceLaunchesAndForegroundTime() throws Exception {
        // No timer report may take a sequence number in between (one test: one Application, one timer):
        // a tick already running takes its number on the timer's thread, which ends after it once stopped.
        TimerTicker.getInstance().stop();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                thread.join(2000);
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        RequestParams.resetSequence();
        LinkedHashMap<String, String> event = RequestParams.buildLogUpcParams(context, "gamelog", "level 3");
        LinkedHashMap<String, String> ad = RequestParams.buildAdEventParams(context, "450", "pos", "103", "0", "23");
        LinkedHashMap<String, String> config = RequestParams.buildBaseParams(context);

        assertEquals("[cp, ap, av, mi, si, ve, os, iv, ck, cv, api, ms]", event.keySet().toString());
        assertEquals("[cp, ap, av, mi, si, ve, os, iv, ak, et, so, ex, ci, api, ms]", ad.keySet().toString());
        assertEquals("[cp, ap, av, mi, si, ve, os, iv, api, vp, ms]", config.keySet().toString());
        assertEquals("9000", event.get("cp"));
        assertEquals("3018", event.get("av"));
        assertEquals(IdManager.getUuid(context), ad.get("si"));
        assertEquals("adevent", ad.get("api"));
        // millis, then a 6-digit sequence, 4-digit launch count (this start is the first) and
        // 5-digit foreground seconds (no activity yet)
        String ms = event.get("ms");
        assertEquals(String.valueOf(System.currentTimeMillis()).length() + 15, ms.length());
        assertEquals("000000" + "0001" + "00000", ms.substring(ms.length() - 15));
        assertEquals("000001", ad.get("ms").substring(ms.length() - 15, ms.length() - 9));
        assertEquals("000002", config.get("ms").substring(ms.length() - 15, ms.length() - 9));

        // Sent encoded: the query "k=v&k=v" in order, URL-encoded, then Base642.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ck", "NewPoint");
        params.put("cv", "保存 启动信息");
        assertEquals("ck=NewPoint&cv=保存 启动信息", URLDecoder.decode(Base642.decode(RequestParams.encodeQuery(params)), "UTF-8"));
        assertEquals("", RequestParams.encodeQuery(new LinkedHashMap<String, String>()));
        assertEquals("vp=wifi&si=abc", URLDecoder.decode(Base642.decode(RequestParams.formatAndEncode("vp=%s&si=%s", "wifi", "abc")), "UTF-8"));
    }
}
