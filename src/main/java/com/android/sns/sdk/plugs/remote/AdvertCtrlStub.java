/*
 * Plug-in entry for adverts; stub() returns AdvertController's shared instance, so every stub
 * yields the same controller.
 */
package com.android.sns.sdk.plugs.remote;

import com.android.sns.sdk.AdvertController;

/**
 * 广告插件入口，交出广告控制器。
 */
public class AdvertCtrlStub implements IRemoteCtrlStub {

    @Override
    public Object stub() {
        return AdvertController.getInstance();
    }
}
