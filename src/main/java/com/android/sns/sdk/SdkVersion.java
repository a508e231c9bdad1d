/*
 * Compile-time constants giving the SDK's version code and name.
 */
package com.android.sns.sdk;

public final class SdkVersion {
   public static final int VERSION_CODE = 1;
   public static final String VERSION_NAME = "1.0.0";
 }
