package com.android.sns.sdk;

/**
 * Completion callback. onFinishWithFlag also carries the success result.
 */
public interface ResultCallback {

     void onFinish() ;

     void onFinishWithFlag(boolean isSuccess);


}
