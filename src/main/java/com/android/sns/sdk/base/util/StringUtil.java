/*
 * String helpers: an emptiness test, building a request URL from the selected server, and today's
 * date as text.
 */
package com.android.sns.sdk.base.util;

import com.android.sns.sdk.ServerUrlSelector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

    private StringUtil() {
    }

    public static boolean isNotEmptyString(String text) {
        // Both null and "" count as empty; a string of spaces counts as non-empty.
        return text != null && text.length() > 0;
    }

    /**
     * The server picked by ServerUrlSelector followed by the api name, e.g. "http://localhost:8866/adconf".
     */
    public static String buildRequestURL(String api) {
        // The server is picked on first use only; later calls reuse the URL already chosen.
        if (ServerUrlSelector.serverUrl == null) {
            ServerUrlSelector.pickServerUrl();
        }
        return ServerUrlSelector.serverUrl + api;
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String formatDate() {
        // Locale.US keeps the digits ASCII on any device; the date follows the device's default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
