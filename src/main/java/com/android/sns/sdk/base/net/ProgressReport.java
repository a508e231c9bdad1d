package com.android.sns.sdk.base.net;

import android.content.Context;

import com.android.sns.sdk.ConfigFetchTask;
import com.android.sns.sdk.HttpRequest;
import com.android.sns.sdk.LogUtils;
import com.android.sns.sdk.RequestParams;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

import java.util.LinkedHashMap;

/**
 * 事件上报: each event is POSTed on the work thread to the server, its params built and encoded by
 * RequestParams ("logupc" for custom events, "adevent" for ad events). A null context drops it.
 */
public class ProgressReport {

    private static final String TAG = "ProgressReport";

    /**
     * ck of the progress points sent by reportCustomEventNewPoint.
     */
    private static final String NEW_POINT_KEY = "NewPoint";

    private ProgressReport() {
    }

    public static void reportCustomEvent(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        LogUtils.d(TAG, "event " + key + " " + value);
        send(context, RequestParams.API_LOGUPC, RequestParams.buildLogUpcParams(context, key, value));
    }

    /**
     * A progress point of the SDK's start, e.g. "reqCfgIM", sent as a custom event.
     */
    public static void reportCustomEventNewPoint(Context context, String point) {
        reportCustomEvent(context, NEW_POINT_KEY, point);
    }

    /**
     * @param channelPosId position id at the ad network (so)
     * @param placementId  SNS placement id (ak)
     * @param channelType  channel type number (ci)
     * @param extra        extra value (ex)
     * @param action       event, e.g. "22" load failed, "23" loaded (et)
     */
    public static void reportAdEvent(Context context, String channelPosId, String placementId,
                                     String channelType, String extra, String action) {
        if (context == null) {
            return;
        }
        LogUtils.d(TAG, "ad event " + action + " " + placementId + " " + channelPosId);
        send(context, RequestParams.API_ADEVENT,
                RequestParams.buildAdEventParams(context, placementId, channelPosId, channelType, extra, action));
    }

    /**
     * As reportAdEvent, with the bid price appended to the extra value: "0" and 120 give "0_120".
     */
    public static void reportAdEventWithBid(Context context, String channelPosId, String placementId,
                                            String channelType, String extra, String action, int ecpm) {
        reportAdEvent(context, channelPosId, placementId, channelType, extra + "_" + ecpm, action);
    }

    private static void send(Context context, String api, LinkedHashMap<String, String> params) {
        HttpRequest request = new HttpRequest(StringUtil.buildRequestURL(api), HttpRequest.POST);
        request.setBody(RequestParams.encodeQuery(params));
        // Without a callback the task only sends the request.
        SDKTaskManager.getInstance().executeWorkTask(new ConfigFetchTask(context, request));
    }
}
