/*
 * Finds a fixed OAA proxy class by name and creates it with Class.newInstance, which needs an
 * accessible no-argument constructor. A missing class is logged as a warning and yields null.
 * Access or instantiation failures print a stack trace and also yield null.
 */
package com.android.sns.sdk;

import android.util.Log;

/**
 * 加载远程OAA实现
 */
public final class RemoteOaaLoader {
    private static final String TAG = "OAA";
    private static final String PROXY_CLASS_NAME = "com.android.sns.sdk.remote.plugs.oaa.OAAProxyImpl";

    /**
     * 创建oaa引擎对象
     *
     * @return 不存在实现类时返回null
     */
    public static OaaProxy createOaaProxy() {
        Log.e(TAG, "bind remote impl...");
        try {
            return (OaaProxy) Class.forName(PROXY_CLASS_NAME).newInstance();
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "channel plugs DON'T need oaa");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }


}
