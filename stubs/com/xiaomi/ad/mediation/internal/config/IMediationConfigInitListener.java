package com.xiaomi.ad.mediation.internal.config;

/**
 * Stand-in for the Xiaomi mediation SDK's init listener (the real SDK is not available here).
 */
public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
