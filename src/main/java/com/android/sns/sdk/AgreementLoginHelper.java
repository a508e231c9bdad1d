/*
 * Asks for the privacy policy and the user agreement on the current game activity;
 * BaseDialog.checkAndShowProto loads and shows each one.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.manager.ContextManager;

/**
 * 登录前在游戏页展示用户协议与隐私政策。
 */
public class AgreementLoginHelper {
    private static final String TAG = "AgreementLogin";

    private AgreementLoginHelper() {
    }

    /**
     * Nothing is shown without a game activity.
     */
    public static void loginWithAgreements() {
        Activity activity = ContextManager.getInstance().getGameActivity();
        if (activity == null) return;
        // The keys "privacy" and "proto" pick both the document and its dialog title.
        BaseDialog.checkAndShowProto(activity, "privacy");
        BaseDialog.checkAndShowProto(activity, "proto");
    }
}
