package com.unity3d.player;

import android.content.Context;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (unity-classes.jar), which cannot be had here.
 * It is a plain view; UnitySendMessage, which the SDK reaches by reflection, prints each message
 * and keeps it in {@link #MESSAGES} so a run or a test can see what the game was told.
 */
public class UnityPlayer extends FrameLayout {

    /**
     * Every message sent to the game, as "obj.method(msg)", in arrival order.
     */
    public static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<String>());

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = obj + "." + method + "(" + msg + ")";
        MESSAGES.add(line);
        System.out.println("[Unity] " + line);
    }

    /**
     * The engine pauses on phone calls; this stand-in runs no game, so there is nothing to pause.
     */
    protected void addPhoneCallListener() {
    }

    public boolean injectEvent(InputEvent event) {
        if (event instanceof KeyEvent) {
            return dispatchKeyEvent((KeyEvent) event);
        }
        return false;
    }
}
