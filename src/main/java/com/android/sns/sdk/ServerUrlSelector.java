/*
 * Fills the shared static serverUrl with one of the first three SERVER_URLS; init does this and
 * resets the request sequence, so it must run before serverUrl is read.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.constants.BaseJniConstants;

import java.util.Random;

public class ServerUrlSelector {

    private static final String TAG = "NetConstants";

    public static String serverUrl;

    public static void pickServerUrl(){

        Random r = new Random(System.currentTimeMillis());

        int value = r.nextInt(10000);

        // Index is 0, 1 or 2; e.g. value 7501 gives 1.
        int k = value % 3;

        serverUrl = BaseJniConstants.SERVER_URLS[k];

    }

    public static void init(){

        ServerUrlSelector.pickServerUrl();

        RequestParams.resetSequence();

    }


}
