/*
 * Hosts the game screen and links its lifecycle, touch input, cover-view callbacks and back key to
 * SNSGameApi calls. Touch listeners added either through the updater handed to SNSGameApi in
 * onStart or through addGameTouchListener go into one shared map, and each touch event is passed
 * to all of them before normal dispatch. Poster "220" is shown on resume and closed on pause, and
 * the cover-view callback initialises the SDK before its ad, login and age-icon calls.
 */
package com.game;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.sns.sdk.activity.GameTouchListener;
import com.android.sns.sdk.decompose.DecomposeTouchListener;
import com.android.sns.sdk.decompose.IDecomposeGameInterface;
import com.android.sns.sdk.decompose.SNSGameApi;
import com.android.sns.sdk.util.SDKLog;
import com.telsara.boot.FakerActivity;

import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends FakerActivity implements IDecomposeGameInterface {
    private TimeThreadUtils mTimeThreadComment;
    /**
     * Keyed by string, so a second listener under an existing key replaces the first; HashMap
     * gives no fixed order for calling them.
     */
    private Map<String, GameTouchListener> listenerMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle bundle) {
        SDKLog.e("decompose", "game activity create...");
        super.onCreate(bundle);
    }

    @Override
    protected void onStart() {
        SDKLog.w("decompose", "设置 touch updater...");
        // Handed over on every start; updates it receives write into the same map as
        // addGameTouchListener.
        SNSGameApi.setTouchListenerUpdater(touchListenerUpdater);
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SNSGameApi.closePoster("220");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SNSGameApi.showPoster("220");
    }

    private DecomposeTouchListener touchListenerUpdater = new DecomposeTouchListener() {
        @Override
        public void updateListener(final String key, final GameTouchListener listener) {
            SDKLog.i("decompose", key + "设置 touch 监听 ");
            listenerMap.put(key, listener);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Listeners see each event before the views do, and nothing they do stops the call to
        // super below.
        for (GameTouchListener listener : listenerMap.values()) {
            listener.touch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void addGameTouchListener(String key, GameTouchListener listener) {
        SDKLog.i("decompose", "设置touch监听..." + key);
        listenerMap.put(key, listener);
    }

    @Override
    public void onCoverViewShown() {
        SDKLog.w("decompose", "封面view展示");
        SNSGameApi.initSNSSDK();
        SNSGameApi.showAd("903");
        SNSGameApi.showBanner("126");
        SNSGameApi.show50sInterstitial();
        SNSGameApi.showAd("120");
        SNSGameApi.show50sRewardVideo();
        SNSGameApi.showPoster("250");
        SNSGameApi.login();
        SNSGameApi.showAgeIcon();
    }

    @Override
    public void onCoverViewDismiss() {
        SDKLog.w("decompose", "封面view关闭");
        SNSGameApi.dismissAgeIcon();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default Activity handling never runs and leaving
        // the game is up to SNSGameApi.exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SNSGameApi.exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
