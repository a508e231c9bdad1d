/*
 * Checks ImageAdAdapter, a button drawn over the game activity's content view from a JSON spec,
 * and ButtonLayoutUtil's conversion of screen fractions to pixels. The server starts once for the
 * whole class with the standard config and documents. Glide is torn down after each test so that
 * image loads do not carry over into the next test.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.game.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OverlayButtonTest {

    @BeforeClass
    public static void startServer() throws Exception {
        SdkTestSupport.startServer(SdkTestSupport.CONFIG, SdkTestSupport.DOCS);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** The button shows its drawable over the game, sized and placed by screen fractions; a click shows its advert. */
    @Test
    public void overlayButtonShowsAndClickShowsItsAdvert() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Lets the SDK's init finish before the button is shown.
        SdkTestSupport.idle(4000);
        // The spec gives the advert id, the drawable name, size and position as screen fractions,
        // and a close flag.
        ImageAdAdapter button = new ImageAdAdapter(new JSONObject("{\"id\": \"150\", \"btn_name\": \"overlay_ad_button\","
                + " \"width\": 0.25, \"height\": 0.1, \"x\": 0.5, \"y\": 0.95, \"close\": true}"));
        ViewGroup content = activity.findViewById(android.R.id.content);

        button.show(activity);
        // Polls up to 60 × 50 ms, which is 3 s, for Glide to set the drawable.
        for (int i = 0; i < 60 && button.imageView.getDrawable() == null; i++) {
            SdkTestSupport.idle(50);
        }
        assertNotNull(button.imageView.getDrawable());
        assertSame(content, button.imageView.getParent());
        // The expected pixels are derived with the same ScreenUtil calls and compared within 0.5
        // px.
        int w = (int) ScreenUtil.getScreenWidthRatio(activity, 0.25);
        int h = (int) ScreenUtil.getScreenHeightRatio(activity, 0.1);
        assertEquals(w, button.imageView.getLayoutParams().width);
        assertEquals(h, button.imageView.getLayoutParams().height);
        assertEquals(ScreenUtil.getScreenWidthWithMargin(activity, 0.5, w), button.imageView.getTranslationX(), 0.5);
        assertEquals(ScreenUtil.getScreenHeightWithMargin(activity, 0.95, h), button.imageView.getTranslationY(), 0.5);
        button.hide(activity);
        assertNull(button.imageView.getParent());
        // Two show calls in a row still end with the view attached to the content view.
        button.show(activity);
        button.show(activity);
        SdkTestSupport.idle(100);
        assertSame(content, button.imageView.getParent());

        // Counted before the click, so only reports caused by the click raise the number.
        int shown = shownReports();
        button.imageView.performClick();
        SdkTestSupport.idle(1500);
        assertTrue(shownReports() > shown);
    }

    /** Reports of advert 150 shown (et 24). */
    private static int shownReports() {
        int count = 0;
        // Only requests whose et is "24" are counted; other reports for 150 are skipped.
        for (Map<String, String> request : SdkTestSupport.requests("ak", "150")) {
            count += "24".equals(request.get("et")) ? 1 : 0;
        }
        return count;
    }

    /** Screen fractions become pixels on the game activity's screen; the caller's object is kept. */
    @Test
    public void buttonLayoutConvertsFractionsToPixels() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        int screenW = ScreenUtil.getScreenWidth(activity);
        int screenH = ScreenUtil.getScreenHeight(activity);
        JSONObject params = new JSONObject("{\"btn_width\": 0.25, \"btn_height\": 0.5, \"btn_x\": 0.9, \"btn_y\": 0.1}");

        // The result is a JSON string, parsed here to read the pixel values.
        JSONObject px = new JSONObject(ButtonLayoutUtil.adjustButtonLayout(params));
        assertEquals(0.25 * screenW, px.getDouble("btn_width"), 0.01);
        assertEquals(0.5 * screenH, px.getDouble("btn_height"), 0.01);
        // With a width of 0.25 of the screen, x 0.9 gives 0.75 × screenW, which places the
        // button's right edge at the screen edge.
        assertEquals(screenW - 0.25 * screenW, px.getDouble("btn_x"), 0.01);
        assertEquals(0.1 * screenH, px.getDouble("btn_y"), 0.01);
        // The caller's object still holds its fractions after the conversion.
        assertEquals(0.25, params.getDouble("btn_width"), 0);
        JSONObject layout = new JSONObject(ButtonLayoutUtil.adjustLayout(new JSONObject("{\"width\": 0.5, \"x\": 0.2}")));
        assertEquals(0.5 * screenW, layout.getDouble("width"), 0.01);
        assertEquals(0.2 * screenW, layout.getDouble("x"), 0.01);
        // A null layout gives an empty string.
        assertEquals("", ButtonLayoutUtil.adjustLayout(null));
    }
}
