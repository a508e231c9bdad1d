package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.util.StringUtil;

/**
 * 请求字符串: addresses and report texts built from the server setting.
 */
public class RequestStrings {

    private RequestStrings() {
    }

    /**
     * The age-rating address of this app (RequestUrlBuilder.buildAgeUrl); also handed to the game.
     */
    public static String buildAgeUrl(Context context) {
        return RequestUrlBuilder.buildAgeUrl(context);
    }

    /**
     * The pre-config address: "preconf", with network type and uuid as a query encoded like the
     * other requests' params.
     */
    public static String buildPreConfigUrl(Context context, String networkType, String uuid) {
        return StringUtil.buildRequestURL("preconf") + "?" + RequestParams.formatAndEncode("vp=%s&si=%s", networkType, uuid);
    }

    /**
     * "code|message", e.g. "-100|no fill"; the preloader splits it again on '|'.
     */
    public static String formatCodeMessage(int code, String message) {
        return code + "|" + message;
    }
}
