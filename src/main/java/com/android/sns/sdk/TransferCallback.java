/*
 * Declares seven transfer lifecycle callbacks; only onProgress and onError take arguments.
 */
package com.android.sns.sdk;

public interface TransferCallback
{
    void onStart();
    void onProgress(long transferredSize);
    void onError(String error);
    void onSuccess();
    void onCancel();
    void onFinish();
    void onRetry();
}
