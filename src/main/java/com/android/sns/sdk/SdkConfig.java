/*
 * Fixed build settings: package name, build type and debug flag. All are compile-time constants,
 * which javac inlines into every class that reads them.
 */
package com.android.sns.sdk;

public final class SdkConfig {

    public static final String PACKAGE_NAME = "com.android.sns";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;
}
