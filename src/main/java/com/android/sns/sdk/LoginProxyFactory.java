/*
 * Singleton that gets the login proxy by reflection. It loads a class by its fully qualified name,
 * calls that class's static getInstance, and casts the result to ICustomLoginProxy.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.plugs.login.proxy.ICustomLoginProxy;

public final class LoginProxyFactory {

    private final String factoryName = "ProviderFactory";

    private final String loginProxyClassName = "com.android.sns.sdk.remote.plugs.login.proxy.adapter.CustomLoginProxy";

    private LoginProxyFactory() {
    }

    public ICustomLoginProxy createLoginProxy() {
        // Returns null when the class is not on the classpath, so callers must null-check. A
        // ClassCastException from the cast is not caught here.
        try {
            return (ICustomLoginProxy) ReflectHelper.Static.
                    invokeMethodWithReturn(Class.forName(loginProxyClassName), "getInstance");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static LoginProxyFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {

        /**
         * Created eagerly when InstanceHolder is first initialized, so every getInstance call
         * returns the same object.
         */
        private static volatile LoginProxyFactory instance = new LoginProxyFactory();

        private InstanceHolder() {

        }

        public static LoginProxyFactory getInstance() {
            return instance;
        }
    }
}
