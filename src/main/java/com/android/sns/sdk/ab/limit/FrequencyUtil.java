package com.android.sns.sdk.ab.limit;

import java.util.Random;

/**
 * 概率控制。
 */
public class FrequencyUtil {

    private static final Random RANDOM = new Random();

    private FrequencyUtil() {
    }

    /**
     * True with the given chance in percent: 100 or more always, 0 or less never.
     */
    public static boolean getChance(int percent) {
        return RANDOM.nextInt(100) < percent;
    }
}
