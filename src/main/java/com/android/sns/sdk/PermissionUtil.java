/*
 * Static helpers that check runtime permissions and the draw-over-other-apps permission, choosing
 * the check by API level. hasPermission uses the runtime permission check from API 23 on and asks
 * the package manager before that. canDrawOverlays trusts Settings.canDrawOverlays alone from API
 * 27. On API 23 to 26 it falls back to adding a trial window when that call says no.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

/**
 * 描述 : 权限工具
 */

public final class PermissionUtil {

    public static final int REQUEST_CODE = 100;

    private PermissionUtil() {
    }

    /**
     * 描述 是否存在拒绝后再次申请
     *
     * @param activity   Activity
     * @param permission 操作
     * @return true 存在
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 描述 是否存在权限
     *
     * @param context    Context
     * @param permission 操作
     * @return 是否存在
     */
    public static boolean hasPermission(Context context, String permission) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return ActivityCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return checkLegacyPermission(context, permission);
        }
    }

    /**
     * Asks the package manager about this app's own package, the check used on API levels where
     * permissions are granted at install.
     */
    private static boolean checkLegacyPermission(Context context, String permission) {
        String pkgName = context.getPackageName();
        return context.getPackageManager().checkPermission(permission, pkgName)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断是否有悬浮框权限
     */
    public static boolean canDrawOverlays(Context context) {
        // Below API 23 this returns true without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            return Settings.canDrawOverlays(context);
        } else {
            // On API 23 to 26 a false answer here is not taken as final; the trial window below
            // decides instead.
            if (Settings.canDrawOverlays(context)) {
                return true;
            }
            try {
                WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (mgr == null) {
                    return false;
                }
                View viewToAdd = new View(context);
                WindowManager.LayoutParams params;
                int type;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                // A zero-by-zero window that is neither focusable nor touchable takes no space and
                // no input while it is briefly added.
                params = new WindowManager.LayoutParams(0, 0,
                        type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSPARENT);
                viewToAdd.setLayoutParams(params);
                // If the permission is missing, addView throws and control falls to the catch,
                // giving false; on success the window is removed at once.
                mgr.addView(viewToAdd, params);
                mgr.removeView(viewToAdd);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
