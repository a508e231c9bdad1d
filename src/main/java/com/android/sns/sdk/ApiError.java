/*
 * Represents a failed network call as an error code plus an optional message. The no-argument
 * factories return shared singletons, so callers get the same instance each time, and identity
 * comparisons between them hold. fromErrorCode builds a fresh instance for any other code, and
 * fromMessage pairs free text with the generic HTTP error code. Instances cannot change once
 * built.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.net.ErrorCode;

public final class ApiError {

    private final ErrorCode errorCode;

    private final String message;

    /**
     * Every shared instance carries a null message, so getMessage returns null for them.
     */
    private static final ApiError NO_CONTENT = new ApiError(ErrorCode.HTTP_NO_CONTENT, null);
    private static final ApiError NETWORK_INVALID = new ApiError(ErrorCode.NETWORK_INVALID, null);
    private static final ApiError UNACCEPTABLE_METHOD = new ApiError(ErrorCode.UNACCEPTABLE_METHOD, null);
    private static final ApiError UNACCEPTABLE_URL = new ApiError(ErrorCode.UNACCEPTABLE_URL, null);
    private static final ApiError UNEXPECTED = new ApiError(ErrorCode.UNEXPECTED, null);
    private static final ApiError CONNECT_TIMEOUT = new ApiError(ErrorCode.CONNECT_TIME_OUT, null);
    private static final ApiError SOCKET_TIMEOUT = new ApiError(ErrorCode.SOCKET_TIME_OUT, null);
    private static final ApiError DECODE_ERROR = new ApiError(ErrorCode.DECODE_ERROR, null);

    public ApiError(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static ApiError unacceptableMethod() {
        return UNACCEPTABLE_METHOD;
    }

    public static ApiError unacceptableUrl() {
        return UNACCEPTABLE_URL;
    }

    public static ApiError noContent() {
        return NO_CONTENT;
    }

    public static ApiError networkInvalid() {
        return NETWORK_INVALID;
    }

    public static ApiError decodeError() {
        return DECODE_ERROR;
    }

    public static ApiError connectTimeout() {
        return CONNECT_TIMEOUT;
    }

    public static ApiError unexpected() {
        return UNEXPECTED;
    }

    public static ApiError socketTimeout() {
        return SOCKET_TIMEOUT;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Always allocates a new object, even for codes that have a shared instance above, so the
     * result is not identical to that singleton.
     */
    public static ApiError fromErrorCode(ErrorCode errorCode) {
        return new ApiError(errorCode, null);
    }

    /**
     * Used when only a text reason is known; getErrorCode then reports HTTP_ERROR.
     */
    public static ApiError fromMessage(String message) {
        return new ApiError(ErrorCode.HTTP_ERROR, message);
    }
}
