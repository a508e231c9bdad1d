package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.AgeAppropriateEntry;
import com.android.sns.sdk.ab.entry.PreConfigEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.entry.NormalStringEntry;
import com.android.sns.sdk.base.net.ErrorCode;

import org.json.JSONException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络任务: runs one request through NetworkClient (on the thread that runs it, normally the work
 * thread) and hands the callback the answer as the callback's entry type: SDKResponseEntry,
 * AgeAppropriateEntry and PreConfigEntry are parsed from JSON, anything else is a NormalStringEntry
 * of the text. A failed request or an unreadable answer gives a null entry.
 */
public class ConfigFetchTask implements Runnable {

    private static final String TAG = "ConfigFetchTask";

    private final Context context;

    private final HttpRequest request;

    private ResponseCallback callback;

    public ConfigFetchTask(Context context, HttpRequest request) {
        this.context = context;
        this.request = request;
    }

    public ConfigFetchTask setCallback(ResponseCallback<?> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void run() {
        ApiError result = NetworkClient.getInstance().request(context, request);
        if (callback == null) {
            return;
        }
        ErrorCode code = result.getErrorCode();
        Object entry = null;
        if (code == ErrorCode.HTTP_OK) {
            try {
                entry = parse(responseType(), result.getMessage());
            } catch (JSONException e) {
                LogUtils.d(TAG, "unreadable answer " + request.getUrl() + " " + e.getMessage());
                code = ErrorCode.DECODE_ERROR;
            }
        }
        callback.onResponse(entry, code);
    }

    private Object parse(Class<?> type, String text) throws JSONException {
        if (type == SDKResponseEntry.class) {
            return SDKResponseEntry.parse(text);
        }
        if (type == AgeAppropriateEntry.class) {
            return AgeAppropriateEntry.parse(text);
        }
        if (type == PreConfigEntry.class) {
            return PreConfigEntry.parse(text);
        }
        return new NormalStringEntry(text);
    }

    /**
     * T of the callback's ResponseCallback<T>.
     */
    private Class<?> responseType() {
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == ResponseCallback.class) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
            }
        }
        return NormalStringEntry.class;
    }
}
