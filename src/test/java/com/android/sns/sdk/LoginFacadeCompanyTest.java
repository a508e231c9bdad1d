package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.sns.sdk.decompose.SNSGameApi;
import com.game.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Company 9606 (its features on): the channel sign-in runs at once, without the login page; a
 * result that comes before the SDK's init has a listener still reaches the init callback; the game
 * is told that "more games" is on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFacadeCompanyTest {

    @Test
    public void channelLoginRunsAtOnceAndItsEarlyResultReachesTheInitCallback() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.configFile("{\"global\": {\"loginTS\": 3}}"), null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("companyID", "9606");

        // The game logs in before it starts the SDK: no init callback exists yet.
        SNSGameApi.login();
        assertEquals(1, SdkTestSupport.logCount("CustomLoginProxy", "channel login"));
        assertEquals(0, SdkTestSupport.logCount("SNSGameApi", "init block status"));

        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        SdkTestSupport.idle(4000);
        assertTrue(SdkTestSupport.logCount("SNSGameApi", "init block status false") > 0);
        // No login page.
        assertNull(shadowOf(app).getNextStartedActivity());

        assertEquals("1,0,0", GameMessageDispatcher.getInstance().sendMessageForResult("502", "", ""));
    }
}
