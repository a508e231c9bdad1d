package com.android.sns.sdk;

import com.android.sns.sdk.base.net.ErrorCode;

/**
 * Result of a ConfigFetchTask: the answer parsed into T (null on failure) and how the request ended.
 */
public interface ResponseCallback<T> {

    void onResponse(T response, ErrorCode errorCode);
}
