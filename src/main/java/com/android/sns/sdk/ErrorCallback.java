/*
 * Receives an error code and message, tagged with the plugin's ID.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

public interface ErrorCallback {
    void onError(ErrorCode error, String errorMsg, String pluginID);
}
