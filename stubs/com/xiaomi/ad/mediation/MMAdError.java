package com.xiaomi.ad.mediation;

/**
 * Stand-in for the Xiaomi mediation ad SDK's error (the real SDK is not available here).
 */
public class MMAdError {

    public int errorCode;
    public String errorMessage;
    public String externalErrorCode;

    MMAdError(int errorCode, String errorMessage, String externalErrorCode) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.externalErrorCode = externalErrorCode;
    }
}
