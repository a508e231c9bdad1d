package com.android.sns.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息: the manifest's <meta-data> (appID, companyID) and the package's name, label and version.
 */
public class AppInfo {

    private static final String TAG = "AppInfo";

    private static final String KEY_COMPANY_ID = "companyID";

    private AppInfo() {
    }

    /**
     * A <meta-data> value of the application as text, "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // Numeric values come back as numbers, so they are turned into text.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * The application's label.
     */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }


    /**
     * "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The package name, under which the app's own classes live; "" without a context.
     */
    public static String getPackagePrefix(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * Whether the app's companyID is the given id.
     */
    public static boolean isCompany(Context context, String companyId) {
        return getMetaData(context, KEY_COMPANY_ID).trim().equals(companyId);
    }



}
