package com.android.sns.sdk.base.net;

/**
 * 网络请求结果: how a NetworkClient request ended (carried by ApiError).
 */
public enum ErrorCode {
    HTTP_OK,
    HTTP_NO_CONTENT,
    HTTP_ERROR,
    NETWORK_INVALID,
    UNACCEPTABLE_METHOD,
    UNACCEPTABLE_URL,
    CONNECT_TIME_OUT,
    SOCKET_TIME_OUT,
    DECODE_ERROR,
    UNEXPECTED
}
