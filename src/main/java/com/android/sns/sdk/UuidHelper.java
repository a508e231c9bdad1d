/*
 * Wrappers that save and load strings through FileStorage, with the key used as the file name. The
 * async versions start a new thread on every call, so concurrent saves to one key have no set
 * order. loadAsync calls the callback on that background thread, not on the caller's thread. If
 * the callback is null, the file is still read and the value is dropped.
 */
package com.android.sns.sdk;

import android.content.Context;

public class UuidHelper {

    public static final String UUID_KEY = "uuid";


    public static void saveAsync(final Context ctx, final String info, final String key) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                FileStorage.writeFile(ctx, key, info);
            }
        });
        thread.start();
    }

    public static void save(final Context ctx, final String info, final String key) {
        FileStorage.writeFile(ctx, key, info);
    }

    public static String load(final Context ctx, final String key) {
        return FileStorage.readFile(ctx, key);
    }

    public static void loadAsync(final Context ctx, final String key, final StringCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String val = FileStorage.readFile(ctx, key);
                if (callback != null) {
                    // Runs on the worker thread, so a callback that touches views must switch to
                    // the UI thread itself.
                    callback.onResult(val);
                }
            }
        });
        thread.start();
    }

    public interface StringCallback {
        void onResult(String val);
    }
}
