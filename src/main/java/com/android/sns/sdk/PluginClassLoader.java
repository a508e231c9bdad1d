/*
 * Loads classes from a plugin APK or dex path, asking the host app's class loader first as parent.
 * The two public constructors differ only in where optimized dex output goes: an odex folder under
 * the app's files directory, or a folder the caller names. No native library path is set.
 */
package com.android.sns.sdk;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * 描述 : 插件类加载器
 */

public class PluginClassLoader extends DexClassLoader {

    public PluginClassLoader(Context context, String apk) {
        this(apk, new File(context.getFilesDir(), "odex").getAbsolutePath(),
                null, context.getClassLoader());
    }

    public PluginClassLoader(Context context, String apk, String optimizedDirectory) {
        this(apk, optimizedDirectory,
                null, context.getClassLoader());
    }

    private PluginClassLoader(String dexPath, String optimizedDirectory,
                              String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
