package com.game;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.android.sns.sdk.decompose.SNSGameApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Touch listeners of the game activity: set through the updater it hands to SNSGameApi on start,
 * or by addGameTouchListener; each sees every touch; a later one under the same key replaces the
 * earlier one.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void touchListenersSeeEveryTouch() {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        final List<String> seen = new ArrayList<>();
        SNSGameApi.updateTouchListener("sdk", event -> seen.add("replaced"));
        SNSGameApi.updateTouchListener("sdk", event -> seen.add("sdk"));
        game.addGameTouchListener("game", event -> seen.add("game"));

        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        Collections.sort(seen);
        assertEquals(Arrays.asList("game", "game", "sdk", "sdk"), seen);
    }
}
