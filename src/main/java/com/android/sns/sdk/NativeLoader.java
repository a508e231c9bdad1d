/*
 * Loads a native library by name through System.loadLibrary; the class has no instances.
 */
package com.android.sns.sdk;

/**
 * 加载原生库。
 */
public class NativeLoader {

    private NativeLoader() {
    }

    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
