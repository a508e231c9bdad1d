/*
 * Fetches the global SDK configuration by posting the encoded base params to the adconf endpoint
 * as a worker task. A parsed response marks SDK init as done, caches the config and refreshes the
 * backstage limits before the caller's callback sees the result. Progress points are reported when
 * the request starts and again on success or failure.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

/*
    全局配置请求方的相关逻辑
 */
public class ConfigRequester {

    private static final String TAG = "RequestGlobalConfig";

    /**
     * The encoded base params are the body of a POST to "adconf". isRenew only changes the progress
     * point name, either "reqCfgRE" or "reqCfgIM".
     */
    public static void requestConfig(final Context context, boolean isRenew, final ResponseCallback<SDKResponseEntry> callback) {
        LogUtils.d(TAG, "request global config..." + isRenew);
        ProgressReport.reportCustomEventNewPoint(context, "reqCfg" + (isRenew ? "RE" : "IM"));
        final HttpRequest httpRequest = new HttpRequest(StringUtil.buildRequestURL(RequestParams.API_ADCONF), HttpRequest.POST);
        httpRequest.setBody(RequestParams.encodeQuery(RequestParams.buildBaseParams(context)));
        ConfigFetchTask configRequest = new ConfigFetchTask(context, httpRequest).setCallback(new ResponseCallback<SDKResponseEntry>() {
            @Override
            public void onResponse(SDKResponseEntry response, ErrorCode error) {
                LogUtils.d(TAG, "response config result " + error.name());
                // A non-null response counts as success whatever the error value is, and only then
                // is the global state changed. On a null response nothing is cached.
                if (response != null) {
                    ProgressReport.reportCustomEventNewPoint(context, "cfgParsed");
                    GlobalEntryHolder.getInstance().setSdkInitDone(true);
                    GlobalEntryHolder.getInstance().cacheConfig(response);
                    BackstageManager.getInstance().updateLimit();
                } else {
                    // The point name carries the error enum's name, so a constant named X is
                    // reported as "cfgParseX".
                    ProgressReport.reportCustomEventNewPoint(context, "cfgParse" + error.name());
                }
                // The caller may pass null when only the caching side effects are wanted.
                if (callback != null) {
                    callback.onResponse(response, error);
                }
            }
        });
        // The request runs through the task manager, so requestConfig returns before any response
        // arrives.
        SDKTaskManager.getInstance().executeWorkTask(configRequest);
    }

}
