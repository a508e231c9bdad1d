/*
 * Fetches the pre-config with an HTTP GET and caches it globally. The URL is built from the
 * context, the network type and the id from IdManager.getUuid. The request is run as a
 * ConfigFetchTask on SDKTaskManager, and its callback caches the parsed entry before notifying the
 * caller.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.PreConfigEntry;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.task.SDKTaskManager;

public class PreConfigLoader {
  private static final String TAG = "PreloadConfigRequest";

  /**
   * 拉取预加载配置.
   */
  public static void preloadConfig(Context context, final PreConfigCallback callback) {
    final String requestUrl = RequestStrings.buildPreConfigUrl(context,
        NetworkUtil.getNetworkType(context),
        IdManager.getUuid(context));
    HttpRequest request = new HttpRequest(requestUrl,
        HttpRequest.GET);
    request.setRawResponse(true);
    ConfigFetchTask fetchTask = new ConfigFetchTask(context, request)
        .setCallback(new ResponseCallback<PreConfigEntry>() {
          @Override
          public void onResponse(PreConfigEntry entry, ErrorCode errorCode) {
            String msg = "get pre-config... " + errorCode.name() + " " + requestUrl;
            // The entry is cached only when it and its inner pre-config are non-null. The caller's
            // callback runs in every case, possibly with null, so callback must not be null.
            if (entry != null) {
              if (entry.getPreConfig() != null) {
                GlobalEntryHolder.getInstance().cachePreConfig(entry);
              }
            }
            callback.onLoaded(entry);
          }
        });
    SDKTaskManager.getInstance().executeWorkTask(fetchTask);
  }

  public interface PreConfigCallback {
    void onLoaded(PreConfigEntry preConfigEntry);
  }

}
