/*
 * Extends the Unity player so that the phone call listener is registered only on systems below API
 * 31.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerWrapper extends UnityPlayer {

    public UnityPlayerWrapper(Context context) {
        super(context);
    }

    /**
     * 系统 API 31 及以上不注册电话状态监听
     */
    public void addPhoneListenerCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return;
        }
        // Below API 31 this hands off to UnityPlayer's own addPhoneCallListener.
        super.addPhoneCallListener();
    }
}
