/*
 * Shared constants: a version name, numeric codes kept as decimal strings, an integer enabled flag
 * of 1 and five short type keys. The codes skip several numbers, so a value such as "5" has no
 * constant here.
 */
package com.android.sns.sdk;

/**
 * 渠道相关常量
 */

public final class ChannelConstants {

    public final static String VERSION_NAME = "1.0.0";
    public final static String CODE_0 = "0";
    public final static String CODE_1 = "1";
    public final static String CODE_2 = "2";
    public final static String CODE_3 = "3";
    public final static String CODE_4 = "4";
    public final static String CODE_7 = "7";
    public final static String CODE_8 = "8";

    public final static String CODE_9 = "9";
    public final static String CODE_11 = "11";
    public final static String CODE_18 = "18";
    public final static String CODE_19 = "19";
    public final static String CODE_20 = "20";
    public final static String CODE_21 = "21";
    public final static String CODE_22 = "22";
    public final static String CODE_23 = "23";

    public final static String CODE_26 = "26";
    public final static String CODE_27 = "27";

    /**
     * The only int constant here; every other constant is a String.
     */
    public final static int FLAG_ENABLED = 1;


    public static final String TYPE_IMP = "imp";

    public static final String TYPE_FI = "fi";
    public static final String TYPE_ICP = "icp";
    public static final String TYPE_AJCSP = "ajcsp";
    public static final String TYPE_PCSP = "pcsp";
}
