package com.android.sns.sdk;

/**
 * SDK_ID equals the middle part of SDK_VERSION.
 */
public class BuildConstants {
    public static final String SDK_ID="3018";
    public static final String LIB_NAME_BASE="baselibs-lib";
    public static final String SDK_VERSION="1.3018.271022";
    public static final String KEY_SYSTEM = "system";
    public static final String KEY_UUID="uuid";
    public static final String KEY_OAID="oaid";
    public static final String KEY_LD="ld";
    public static final String KEY_FOREGROUND_DURATION="system_Foreground_duration";
    public static final String KEY_LAUNCH_COUNT="system_launch_count";
    public static final String KEY_GSP="gsp";
    public static final String KEY_IMEI="imei";
}
