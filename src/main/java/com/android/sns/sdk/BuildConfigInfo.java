/*
 * Compile-time build constants: release build type, debug off, plugin package name.
 */
package com.android.sns.sdk;

public final class BuildConfigInfo {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PLUGIN_PACKAGE = "com.example.snsdecomposeadapter";
}
