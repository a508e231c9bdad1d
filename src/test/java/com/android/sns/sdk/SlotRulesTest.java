/*
 * Checks advert-slot rules on entries parsed from minimal one-advert JSON. It covers banner layout
 * params once SnsBannerAd puts a view into a FrameLayout, and the refresh intervals of the banner,
 * channel and reward-video adapters. It also checks the message pairs AdvertHelper sends the game
 * for each style and the prefix of the advert key. The entry helper wraps an id, a style and any
 * extra fields into an adverts array and looks the id back up, so each case states only the fields
 * it tests.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.plugs.ad.view.SnsAdView;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Rules of the advert slots: banner layout, refresh intervals, what the game is told, the key.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Percent of the screen (width at most the screen), else wrapped; deviation: left or right margin of its size. */
    @Test
    public void bannerLayout() throws Exception {
        // Id 104 goes at the top. 50 percent width is half the screen, 12 percent height is
        // height*12/100, and a positive deviateDip of 8 becomes a left margin of 8 dp in pixels.
        FrameLayout.LayoutParams top = layout("104", ", \"widthPercent\": 50, \"heightPercent\": 12, \"deviateDip\": 8");
        assertEquals(ScreenUtil.getScreenWidth(app) / 2, top.width);
        assertEquals(ScreenUtil.getScreenHeight(app) * 12 / 100, top.height);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, top.gravity);
        assertEquals(ScreenUtil.dpToPx(app, 8), top.leftMargin);
        // Id 126 goes at the bottom. Without widthPercent the width wraps, and a negative
        // deviation puts its size on the right margin while the left stays 0.
        FrameLayout.LayoutParams bottom = layout("126", ", \"heightPercent\": 12, \"deviateDip\": -8");
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, bottom.width);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, bottom.gravity);
        assertEquals(ScreenUtil.dpToPx(app, 8), bottom.rightMargin);
        assertEquals(0, bottom.leftMargin);
        // Any other id is only centered horizontally, and 150 percent is capped at the full screen
        // width.
        FrameLayout.LayoutParams other = layout("127", ", \"widthPercent\": 150, \"heightPercent\": 10");
        assertEquals(ScreenUtil.getScreenWidth(app), other.width);
        assertEquals(Gravity.CENTER_HORIZONTAL, other.gravity);
    }

    /** Banners 30 s and 150 50 s unless configured; other interstitials and reward videos but 450 none. */
    @Test
    public void refreshIntervals() throws Exception {
        // An argument of 0 takes the default (30 s for banner 126, 50 s for 150); a positive
        // argument is returned as is.
        assertEquals(30, new SnsBannerAd(app, entry("126", 1, ""), null, null).resolveInterval(0));
        assertEquals(45, new SnsBannerAd(app, entry("126", 1, ""), null, null).resolveInterval(45));
        assertEquals(50, new ChannelAdvert(app, entry("150", 3, ""), null).resolveInterval(0));
        assertEquals(20, new ChannelAdvert(app, entry("150", 3, ""), null).resolveInterval(20));
        // Interstitial 903 has a refresh interval only when its entry sets one. Reward video 460
        // has none even with interval 40, while 450 resolves 40.
        assertFalse(new ChannelAdvert(app, entry("903", 3, ""), null).hasRefreshInterval());
        assertTrue(new ChannelAdvert(app, entry("903", 3, ", \"interval\": 9"), null).hasRefreshInterval());
        assertEquals(40, new RewardVideoAdapter(app, entry("450", 4, ""), null).resolveInterval(40));
        assertFalse(new RewardVideoAdapter(app, entry("460", 4, ", \"interval\": 40"), null).hasRefreshInterval());
    }

    @Test
    public void gameCallbacksCarryTheStyleCodeAndTheKeyThePaddedId() throws Exception {
        // MESSAGES is shared with other tests, so it is emptied before the exact comparison.
        UnityPlayer.MESSAGES.clear();
        // Ids 11 to 18 carry styles 1 to 8, so each event shows its style's code: 202, 201, 203,
        // 205, 204, 201, 210, 200. Style 3 also sends a company message with its id first, and
        // style 4 one with 802.
        for (int style = 1; style <= 8; style++) {
            AdvertHelper.handleAdvertCallback(AdvertHelper.STYLE_3, entry("1" + style, style, ""));
        }
        // STYLE_5 on a reward video gives the company message with its id, then event 5.
        AdvertHelper.handleAdvertCallback(AdvertHelper.STYLE_5, entry("44", 4, ""));
        // Each message is compared after its first dot, which drops the receiver prefix.
        assertEquals(Arrays.asList("OnSdkEvent(11_202_3)", "OnSdkEvent(12_201_3)", "OnSdkCompany(13)",
                "OnSdkEvent(13_203_3)", "OnSdkCompany(802)", "OnSdkEvent(14_205_3)", "OnSdkEvent(15_204_3)",
                "OnSdkEvent(16_201_3)", "OnSdkEvent(17_210_3)", "OnSdkEvent(18_200_3)", "OnSdkCompany(44)",
                "OnSdkEvent(44_205_5)"), UnityPlayer.MESSAGES.stream().map(m -> m.substring(m.indexOf('.') + 1))
                .collect(Collectors.toList()));
        // The key starts with the id left-padded with zeros to five digits, then the style: 7 and
        // 3 give 00073, and 12345 and 1 give 123451.
        assertTrue(AdvertHelper.buildAdvertKey(entry("7", 3, "")).startsWith("00073"));
        assertTrue(AdvertHelper.buildAdvertKey(entry("12345", 1, "")).startsWith("123451"));
    }

    /**
     * Places a fresh SnsAdView into an empty FrameLayout through a style-1 banner entry with these
     * fields, and returns the params it received.
     */
    private FrameLayout.LayoutParams layout(String id, String fields) throws Exception {
        SnsAdView view = new SnsAdView(app);
        new SnsBannerAd(app, entry(id, 1, fields), null, null).addAdViewTo(new FrameLayout(app), view);
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    /**
     * fields must begin with a comma, because they are appended right after the style value.
     */
    private static AdvertEntry entry(String id, int style, String fields) throws Exception {
        return SDKResponseEntry.parse("{\"adverts\": [{\"id\": \"" + id + "\", \"style\": " + style + fields
                + "}]}").getAdvertEntry(id);
    }
}
