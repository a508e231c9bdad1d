/*
 * Loads legal documents keyed by name, plus an age rating, from memory, from disk or from the
 * network, and caches them. loadLawFile tries the in-memory law first, then the disk copy under
 * files/proto, and only then fetches. A successful fetch is cached in memory, written to disk, and
 * recorded in the "imp" preferences with the holder's current version, which isProtoCached later
 * compares against. Callers learn the outcome through LoadCallback.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.util.ArrayMap;

import com.android.sns.sdk.ab.entry.AgeAppropriateEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.entry.NormalStringEntry;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.GlobalConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

public final class LawLoader {
    private static final String TAG = "LawFileLoader";
    public static final String APPROPRIATE_KEY = "appropriate";

    /**
     * In loadLawFile, onLoaded(true) means a valid disk copy exists but nothing was fetched or put
     * in memory. onFinished(true) means the text is now in memory, and onFinished(false) means the
     * fetch failed.
     */
    public interface LoadCallback {
        void onLoaded(boolean local);
        void onFinished(boolean success);
    }
    
    public static void cacheProtoContent(Context ctx, String key, String content) {
        writeProtoFile(ctx, key, content);
    }
    
    /**
     * Null content is skipped. The flag and version entries are written only after the file copy
     * succeeds, so an IOException leaves this key's preferences as they were. The stored version
     * is the holder's last version at write time.
     */
    private static void writeProtoFile(Context ctx, String key, String content) {
        if (content != null) {
            try {
                String filePath = ctx.getFilesDir() + "/proto";
                File dir = new File(filePath);
                if (!dir.exists()) {
                    // mkdir creates just this one level; the app files directory is its parent.
                    dir.mkdir();
                }
                File file = new File(filePath, key);
                StreamUtil.copyToFile(new ByteArrayInputStream(content.getBytes("UTF-8")), file);
                SpUtil.putBoolean(ctx, "imp", key, true);
                int lastVersion = GlobalEntryHolder.getInstance().getLastProtoVersion(key);
                SpUtil.putInt(ctx, "imp", key +"_lsv", lastVersion);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The disk check only reports onLoaded(true) and returns; it does not read the file into
     * memory. A null or empty fetch result reports onFinished(false) and writes nothing.
     */
    public static void loadLawFile(final Context ctx, String key, final LoadCallback cb) {
        String content = GlobalEntryHolder.getInstance().getLaw(key);
        if (StringUtil.isNotEmptyString(content)) {
            if (cb != null) cb.onFinished(true);
            return;
        }
        if (isProtoCached(ctx, key)) {
            if (cb != null) cb.onLoaded(true);
            return;
        }
        // The age key fetches a rating entry and also saves its age to preferences; any other key
        // is fetched as a plain text document from its document URL.
        if (key.equals(APPROPRIATE_KEY)) {
            String url = RequestUrlBuilder.buildAgeUrl(ctx);
            HttpRequest request = buildProtoRequest(url);
            ConfigFetchTask task = new ConfigFetchTask(ctx, request).setCallback(new ResponseCallback<AgeAppropriateEntry>() {
                @Override
                public void onResponse(AgeAppropriateEntry entry, ErrorCode errorCode) {
                    if (entry != null && entry.haveResult()) {
                        GlobalEntryHolder.getInstance().cacheAgeAppropriate(entry);
                        // Held as the law too: onFinished readers (AgeGradeIcon) take the text from getLaw.
                        GlobalEntryHolder.getInstance().cacheLaw(APPROPRIATE_KEY, entry.getContent());
                        SpUtil.putInt(ctx, "imp", "age", entry.getAge());
                        cacheProtoContent(ctx, APPROPRIATE_KEY, entry.getContent());
                        if (cb != null) cb.onFinished(true);
                    } else {
                        if (cb != null) cb.onFinished(false);
                    }
                }
            });
            SDKTaskManager.getInstance().executeWorkTask(task);
        } else {
            final String fKey = key;
            String url = RequestUrlBuilder.buildDocumentUrl(key);
            HttpRequest request = buildProtoRequest(url);
            ConfigFetchTask task = new ConfigFetchTask(ctx, request).setCallback(new ResponseCallback<NormalStringEntry>() {
                @Override
                public void onResponse(NormalStringEntry entry, ErrorCode errorCode) {
                    if (entry != null && StringUtil.isNotEmptyString(entry.getMessage())) {
                        GlobalEntryHolder.getInstance().cacheLaw(fKey, entry.getMessage());
                        cacheProtoContent(ctx, fKey, entry.getMessage());
                        if (cb != null) cb.onFinished(true);
                    } else {
                        if (cb != null) cb.onFinished(false);
                    }
                }
            });
            SDKTaskManager.getInstance().executeWorkTask(task);
        }
    }

    /**
     * GET request with a raw response and a Content-Type header taken from a Base64-encoded
     * constant.
     */
    private static HttpRequest buildProtoRequest(String url) {
        HttpRequest request = new HttpRequest(url, HttpRequest.GET);
        request.setRawResponse(true);
        ArrayMap<String, String> map = new ArrayMap<>();
        String p0 = Base64Util.decode(GlobalConstants.HEADER_CONTENT_TYPE_VALUE);
        map.put("Content-Type", p0);
        request.setHeaders(map);
        return request;
    }


    /**
     * Always fetches, without checking memory or disk. Unlike the age branch of loadLawFile, it
     * does not cache the content as a law, but it still writes the disk copy and the age
     * preference.
     */
    public static void loadAgeAppropriate(final Context ctx, final LoadCallback cb) {
        String url = RequestStrings.buildAgeUrl(ctx);
        HttpRequest request = buildProtoRequest(url);
        ConfigFetchTask task = new ConfigFetchTask(ctx, request).setCallback(new ResponseCallback<AgeAppropriateEntry>() {
            @Override
            public void onResponse(AgeAppropriateEntry entry, ErrorCode errorCode) {
                if (entry != null && entry.haveResult()) {
                    GlobalEntryHolder.getInstance().cacheAgeAppropriate(entry);
                    SpUtil.putInt(ctx, "imp", "age", entry.getAge());
                    cacheProtoContent(ctx, APPROPRIATE_KEY, entry.getContent());
                    if (cb != null) cb.onFinished(true);
                } else {
                    if (cb != null) cb.onFinished(false);
                }
            }
        });
        SDKTaskManager.getInstance().executeWorkTask(task);
    }

    /**
     * All three must hold: the stored flag, a stored version not below the holder's last version,
     * and the file on disk. A stored version of -1, meaning never written, always counts as stale.
     */
    public static boolean isProtoCached(Context ctx, String key) {
        boolean hasCache = SpUtil.getBoolean(ctx, "imp", key);
        int verCached = SpUtil.getInt(ctx, "imp", key + "_lsv", -1);
        int lastVer = GlobalEntryHolder.getInstance().getLastProtoVersion(key);
        boolean isLatestVer = false;
        if (verCached != -1) {
            isLatestVer = verCached >= lastVer;
        }
        File file = new File(ctx.getFilesDir() + "/proto", key);
        boolean isFileExist = file.exists();
        return hasCache && isLatestVer && isFileExist;
    }

    /**
     * Under-age audience: the age rating fetched for this game is below 12 (the "eight" icon), so
     * it is rated for children. False until a rating has arrived.
     */
    public static boolean isUBA() {
        AgeAppropriateEntry entry = GlobalEntryHolder.getInstance().getAgeAppropriate();
        return entry != null && entry.haveResult() && entry.getAge() < 12;
    }

    /**
     * Starts three loads without callbacks, so their results show only through the holder, the
     * preferences and the disk cache.
     */
    public static void loadAllProtos(Context ctx) {
        loadLawFile(ctx, "privacy", null);
        loadLawFile(ctx, "proto", null);
        loadAgeAppropriate(ctx, null);
    }
}
