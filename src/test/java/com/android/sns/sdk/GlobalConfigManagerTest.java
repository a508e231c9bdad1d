package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A config fetch that gets no config (empty answer) or one that is not JSON ends with
 * onComplete(false), a report of the failure, and no cached config.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalConfigManagerTest {

    private Boolean completed;

    @Test
    public void fetchWithoutConfigCompletesFalseAndReports() throws Exception {
        GlobalConfigManager.getInstance().setInitCallback(new SnsSdkController.InitCallback() {
            @Override
            public void onBlockStatus(boolean isBlock) {
            }

            @Override
            public void onComplete(boolean result) {
                completed = result;
            }
        });

        SdkTestSupport.startServer(null, null);
        GlobalConfigManager.getInstance().fetchConfig(false);
        SdkTestSupport.drain();
        assertEquals(Boolean.FALSE, completed);
        assertEquals(1, SdkTestSupport.requests("cv", "cfgParseHTTP_NO_CONTENT").size());

        completed = null;
        SdkTestSupport.startServer(SdkTestSupport.configFile("adverts: none"), null);
        GlobalConfigManager.getInstance().fetchConfig(false);
        SdkTestSupport.drain();
        assertEquals(Boolean.FALSE, completed);
        assertEquals(1, SdkTestSupport.requests("cv", "cfgParseDECODE_ERROR").size());
        assertNull(GlobalEntryHolder.getInstance().getResponseCache());

        // With the wake-float answer in and no init callback, the answer ends without a crash.
        GlobalConfigManager.getInstance().setInitCallback(null);
        GlobalConfigManager.getInstance().setWakeFloatConfig(true, false);
        GlobalConfigManager.getInstance().fetchConfig(false);
        SdkTestSupport.drain();
        // A crash there would be reported as UCE within this time.
        SdkTestSupport.idle(500);
        GlobalConfigManager.getInstance().setWakeFloatConfig(false, false);
        assertEquals(0, SdkTestSupport.requests("ck", "UCE").size());
    }
}
