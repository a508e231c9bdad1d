/*
 * Holds fixed build constants: the package name, a release build type and a false debug flag.
 */
package com.android.sns.sdk;

/**
 * 描述 : 构建配置
 */

public final class AppBuildConfig {

    public static final String PACKAGE_NAME = "com.example.miadadapter";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

}
