package com.android.sns.sdk;

/**
 * Completion callback. onFinishWithFlag also carries the channel's block status, which the SDK
 * passes on unchanged to SnsSdkController.InitCallback.onBlockStatus (true = the game is blocked).
 */
public interface ResultCallback {

     void onFinish() ;

     void onFinishWithFlag(boolean isBlock);


}
