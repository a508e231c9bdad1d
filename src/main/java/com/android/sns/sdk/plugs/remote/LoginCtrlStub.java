/*
 * Unlike the advert stub, each stub() call builds a new CustomLoginDelegate, so repeated calls
 * give distinct delegates.
 */
package com.android.sns.sdk.plugs.remote;

import com.android.sns.sdk.CustomLoginDelegate;

/**
 * 登录插件入口，交出渠道登录代理。
 */
public class LoginCtrlStub implements IRemoteCtrlStub {

    @Override
    public Object stub() {
        return new CustomLoginDelegate();
    }
}
