/*
 * Two channel code strings, equal in value to ChannelConstants CODE_23 and CODE_22.
 */
package com.android.sns.sdk;

public class ChannelCodes {
    public final static String PRIMARY_CODE = "23";

    public final static String SECONDARY_CODE = "22";

}
