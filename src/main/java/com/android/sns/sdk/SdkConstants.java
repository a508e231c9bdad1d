/*
 * Compile-time constants: debug off, a release build type, and a network package name.
 */
package com.android.sns.sdk;

public final class SdkConstants {
    public static final boolean DEBUG = false;
    public static final String NET_PACKAGE = "com.android.sns.sdk.net";
    public static final String BUILD_TYPE = "release";
}
