/*
 * Shows and removes the first splash in the running game. With a one-slot config (901, style 2),
 * showSplashAd puts the "AD splash" view two levels under a container added directly to the
 * content view, and the game gets event 901_201_1. dismissAd with the same listener then removes
 * the view from the screen.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.game.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The first splash: SplashAdManager shows the FIRST_SPLASH slot in the normal_splash container
 * and takes it off again.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdManagerTest {

    private static final String CONFIG = "{\"adverts\": [{\"id\": \"901\", \"style\": 2,"
            + " \"channels\": [{\"newAp\": 104, \"posId\": \"splash\"}]}]}";

    @Test
    public void splashShowsInItsLayoutAndIsDismissed() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.configFile(CONFIG), null);
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        View screen = game.findViewById(android.R.id.content);
        // Lets the config arrive before the splash is requested.
        SdkTestSupport.idle(1500);
        AdLoadListener listener = AdvertPlugsController.getInstance().getAdListener();
        MultiSourceAd splash = SplashAdManager.showSplashAd(game, listener);
        SdkTestSupport.idle(300);
        // The label's grandparent is the container, and that container's parent must be the
        // content view itself.
        View container = (View) SdkTestSupport.findText(screen, "AD splash").getParent().getParent();
        assertEquals(screen, container.getParent());
        assertTrue(UnityPlayer.MESSAGES.contains("SnsSdkReceiver.OnSdkEvent(901_201_1)"));

        SplashAdManager.dismissAd(splash, listener);
        SdkTestSupport.idle(300);
        assertNull(SdkTestSupport.findText(screen, "AD splash"));
    }
}
