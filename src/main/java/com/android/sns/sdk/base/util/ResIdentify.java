/*
 * Finds resource ids by name through Resources.getIdentifier. The search is limited to the
 * context's own package, and the four public methods differ only in the resource type string they
 * pass to one helper.
 */
package com.android.sns.sdk.base.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package; 0 when there is no such resource.
 */
public class ResIdentify {

    private ResIdentify() {
    }

    public static int getLayoutIdentify(Context context, String name) {
        return getIdentify(context, name, "layout");
    }

    public static int getDrawableIdentify(Context context, String name) {
        return getIdentify(context, name, "drawable");
    }

    public static int getMipmapIdentify(Context context, String name) {
        return getIdentify(context, name, "mipmap");
    }

    public static int getRawIdentify(Context context, String name) {
        return getIdentify(context, name, "raw");
    }

    private static int getIdentify(Context context, String name, String type) {
        // Returning 0 for a null argument matches what getIdentifier returns for a missing
        // resource, so callers have one case to test.
        if (context == null || name == null) return 0;
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
