/*
 * Builds ordered request parameter maps for the adconf, adevent and logupc APIs and encodes them
 * for sending. Each builder starts from the shared app and device fields of buildAppInfo, adds the
 * fields of its own API, and ends with a timestamp key. The maps keep insertion order, so the
 * query string follows it. encodeQuery joins a map into key=value pairs, URL-encodes the whole
 * string as UTF-8 and Base64-encodes the bytes. A static sequence counter, shared by all builders,
 * numbers the keys until resetSequence sets it back to zero.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.os.Build;

import com.android.sns.sdk.base.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 描述：请求参数的构建
 */
public class RequestParams {

    /**
     * 描述 网络请求参数
     */

    private static final String KEY_SP = "sp";
    private static final String KEY_IV = "iv";
    private static final String VALUE_IV = "2";
    private static final String KEY_VP = "vp";
    private static final String KEY_ET = "et";
    private static final String KEY_API = "api";
    private static final String KEY_MS = "ms";
    private static final String KEY_OS = "os";
    private static final String KEY_TC = "tc";
    private static final String KEY_AK = "ak";
    private static final String KEY_VE = "ve";
    private static final String KEY_MI = "mi";
    private static final String KEY_CV = "cv";
    private static final String KEY_CK = "ck";
    private static final String KEY_SO = "so";
    private static final String KEY_EX = "ex";
    private static final String KEY_CI = "ci";
    private static final String KEY_CP = "cp";
    private static final String KEY_AP = "ap";
    private static final String KEY_AV = "av";
    private static final String KEY_SI = "si";
    /**
     * Shared by all three builders; each built key uses one value and moves it on by one.
     */
    private static int sequence = 0;
    private static final String TAG = "RequestParams";

    private RequestParams() {

    }

    /**
     * 重置序号
     */
    public static void resetSequence() {
        sequence = 0;
    }

    /**
     * 获取参数, 及其它参数
     */
    public static LinkedHashMap<String, String> buildBaseParams(Context context) {
        // buildAppInfo returns a new map on every call, so the caller owns the result and can
        // change it.
        LinkedHashMap<String, String> params = buildAppInfo(context);
        params.put(KEY_API, API_ADCONF);
        String net = NetworkUtil.getNetworkType(context);
        params.put(KEY_VP, net);
        params.put(KEY_MS, buildTimestampKey(context));
        return params;
    }

    /**
     * 生成Key 时间戳 + 序号 + 前台进入次数, 前台时长
     */
    private static String buildTimestampKey(Context context) {
        long timestamp = System.currentTimeMillis();
        AppUsageTracker usageTracker = AppUsageTracker.getInstance();
        int fc = usageTracker.getLaunchCount(context);

        // Called with false; the result is divided by 1000 below, so it is taken as milliseconds.
        long duration = usageTracker.accumulateForegroundTime(context, false);

        // Widths are minimums, not limits: a launch count of 7 becomes 0007, but 12345 stays 12345
        // and makes the key longer, so fields cannot be split by position once a value outgrows
        // its width.
        String fcStr = String.format("%04d", fc);
        // Milliseconds are rounded to whole seconds, for example 61500 ms gives 61.5, rounded to
        // 62 and formatted as 00062.
        String fdStr = String.format("%05d", Math.round(duration / 1000.0F));

        String clientSeq = String.format("%06d", sequence);
        // For example, sequence 3, launch count 7 and 62 seconds give the millisecond timestamp
        // followed by 000003000700062.
        String key = timestamp + clientSeq + fcStr + fdStr;
        // Incremented after use, so the first key after a reset carries 000000.
        sequence++;
        return key;
    }

    private static LinkedHashMap<String, String> buildAppInfo(Context context) {
        final LinkedHashMap<String, String> data;
        data = new LinkedHashMap<>();
        data.put(KEY_CP, AppInfo.getMetaData(context, "companyID").trim());
        data.put(KEY_AP, AppInfo.getMetaData(context, "appID").trim());
        // A fixed 3018 is sent under av, the same number buildAgeUrl appends to its URL.
        data.put(KEY_AV, "3018");
        data.put(KEY_MI, IdManager.getAdvertisingId(context));
        data.put(KEY_SI, IdManager.getUuid(context));
        data.put(KEY_VE, AppInfo.getVersionName(context));
        data.put(KEY_OS, Build.VERSION.RELEASE);
        data.put(KEY_IV, VALUE_IV);
        return data;
    }

    /**
     * URL编码后再Base64编码
     */
    public static String encodeQuery(LinkedHashMap<String, String> params) {
        try {
            // For example, a map {a=1, b=x y} joins to a=1&b=x y, URL-encodes to a%3D1%26b%3Dx+y,
            // and that text is then Base64-encoded.
            return urlEncode(toQueryString(params));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 were reported unsupported, and every Java platform must support
        // UTF-8.
        return "";
    }

    public static final String API_ADCONF = "adconf";

    public static LinkedHashMap<String, String> buildLogUpcParams(Context context, String cashSlotId, String value) {
        LinkedHashMap<String, String> params = buildAppInfo(context);
        // The cash slot id and its value go under ck and cv, after the shared fields.
        params.put(KEY_CK, cashSlotId);
        params.put(KEY_CV, value);
        params.put(KEY_API, API_LOGUPC);
        params.put(KEY_MS, buildTimestampKey(context));
        return params;
    }

    public static final String API_LOGUPC = "logupc";

    public static LinkedHashMap<String, String> buildAdEventParams(Context context,
                                                                   String adKey,
                                                                   String so,
                                                                   String ci,
                                                                   String ex,
                                                                   String et) {
        LinkedHashMap<String, String> params;
        params = buildAppInfo(context);
        params.put(KEY_AK, adKey);
        params.put(KEY_ET, et);
        params.put(KEY_SO, so);
        params.put(KEY_EX, ex);
        params.put(KEY_CI, ci);
        params.put(KEY_API, API_ADEVENT);
        params.put(KEY_MS, buildTimestampKey(context));
        return params;
    }

    public static final String API_ADEVENT = "adevent";

    /**
     * Adds the page number under sp to the given map and returns that same map; a null map is
     * returned as null.
     */
    public static LinkedHashMap<String, String> putPageNumber(LinkedHashMap<String, String> params, int pageNo) {
        if (params != null) {
            params.put(KEY_SP, pageNo + "");
        }
        return params;
    }

    public static String formatAndEncode(String format, String... args) {
        // When StringUtil reports the format empty, the empty string is returned without
        // formatting; otherwise args fill the format before the same URL-then-Base64 encoding.
        if (StringUtil.isNotEmptyString(format)) {
            try {
                return urlEncode(String.format(format, args));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private static String urlEncode(String clearText) throws UnsupportedEncodingException {
        return Base642.encode(URLEncoder.encode(clearText, "UTF-8")
                .getBytes("UTF-8"));
    }

    private static String toQueryString(LinkedHashMap<String, String> params) {
        if (params != null && params.size() > 0) {
            StringBuilder queryStringBuilder = new StringBuilder("");
            Set<String> keys = params.keySet();
            for (String key : keys) {
                queryStringBuilder.append(key);
                queryStringBuilder.append("=");
                String value = params.get(key);
                // Values are appended as they are, so a null value appears as the text null;
                // separators inside keys or values are not escaped here, only by the whole-string
                // encoding that follows.
                queryStringBuilder.append(value).append("&");
            }
            // Drops the trailing ampersand; the map is non-empty here, so at least one ampersand
            // exists and last is never -1.
            int last = queryStringBuilder.lastIndexOf("&");
            String substring = queryStringBuilder.substring(0, last);
            return substring.trim();
        }
        return "";
    }
}
