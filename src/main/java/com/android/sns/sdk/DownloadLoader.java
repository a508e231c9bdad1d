/*
 * Downloads a URL as text away from the caller. It wraps a DOWNLOAD-mode HttpRequest in a
 * ConfigFetchTask and queues it on SDKTaskManager's work executor. The outcome is passed to a
 * DownloadCallback.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.entry.NormalStringEntry;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

public class DownloadLoader {

    private static HttpRequest buildRequest(String realUrl) {
        return new HttpRequest(realUrl, HttpRequest.DOWNLOAD);
    }

    public static void download(Context context, String url, final DownloadCallback callback) {
        HttpRequest request = buildRequest(url);

        ConfigFetchTask task = new ConfigFetchTask(context, request)
                .setCallback(new ResponseCallback<NormalStringEntry>() {
                    @Override
                    public void onResponse(NormalStringEntry entry, ErrorCode code) {
                        // With a null callback, the result is dropped silently.
                        if (callback != null) {
                            // A null entry and an empty message both count as failure, and the
                            // task's ErrorCode is passed on unchanged.
                            if (entry == null || !StringUtil.isNotEmptyString(entry.getMessage())) {
                                callback.onError(code);
                            } else {
                                callback.onSuccess(entry.getMessage());
                            }
                        }
                    }
                });

        SDKTaskManager.getInstance().executeWorkTask(task);
    }

    public interface DownloadCallback {

        void onSuccess(String message);

        void onError(ErrorCode code);
    }
}
