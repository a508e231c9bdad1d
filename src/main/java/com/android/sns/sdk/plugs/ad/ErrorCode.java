/*
 * Ad error categories with fixed codes 1001 to 1006 in declaration order, each paired with a fixed
 * English message. Both values are final and are read through the getters.
 */
package com.android.sns.sdk.plugs.ad;

/**
 * 广告错误码：渠道适配器把各自 SDK 的错误归到这几类，code 与 msg 一起上报。
 */
public enum ErrorCode {
    /**
     * An empty position id gets its own code, apart from a mismatched id (1004).
     */
    SDK_CHANNEL_ID_EMPTY(1001, "channel position id is empty"),
    CUSTOM_INIT_ERROR(1002, "channel sdk is not initialized"),
    CUSTOM_NO_FILL(1003, "no ad filled"),
    CUSTOM_ID_NOT_MATCH(1004, "channel position id does not match"),
    CUSTOM_INTERNAL_ERROR(1005, "channel sdk internal error"),
    CUSTOM_RENDER_ERROR(1006, "ad render failed");

    private final int code;
    private final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
