package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.sns.sdk.activity.UserLoginActivity;
import com.android.sns.sdk.decompose.SNSGameApi;
import com.game.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Login with the company features off (companyID 9000): the cover's login opens UserLoginActivity,
 * whose channel sign-in reaches the init callback; the login delay of the config applies once the
 * config is in, and only once a game start.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFacadeTest {

    private static final String CONFIG = "{\"global\": {\"loginTS\": 3}}";

    @Test
    public void loginPageOpensAndItsResultReachesTheInitCallback() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.configFile(CONFIG), null);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The cover's login opens the page at once, or after the config's 3 s if the config
        // was in first.
        SdkTestSupport.idle(3500);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), page.getComponent().getClassName());

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, page).setup().get();
        assertTrue("the page closes on the sign-in's result", login.isFinishing());
        SdkTestSupport.idle(1000);
        assertEquals(1, SdkTestSupport.logCount("SNSGameApi", "init block status false"));

        // A second login in the same game start is ignored.
        SNSGameApi.login();
        SdkTestSupport.idle(4000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, SdkTestSupport.logCount("CustomLoginProxy", "channel login"));

        // A second game activity in the same process: its cover logs in again, now with the
        // config in, so the page opens after the config's 3 s.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        SdkTestSupport.idle(2500);
        assertNull(shadowOf(app).getNextStartedActivity());
        SdkTestSupport.idle(1000);
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
