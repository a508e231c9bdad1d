/*
 * Static helpers for screen size and dp conversion. The Activity-based methods read the default
 * display's size, using real metrics from API 17 on, which include system decoration, while the
 * Context-based methods read the resources' display metrics. The margin variants scale a dimension
 * by a rate and shrink the result only when it plus the margin would exceed the screen: with width
 * 1080, rate 0.9 and margin 200, 972 + 200 exceeds 1080, so 880 is returned; with rate 0.5, 540 +
 * 200 fits and 540 is returned.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

/**
 * Screen size tool
 */

public class ScreenUtil {

    private static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Below API 17 only getMetrics exists, which may leave out system decoration, so sizes can
        // differ across versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            display.getMetrics(dm);
        else
            display.getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static double getScreenWidthWithMargin(Activity activity, double rate,double margin){
        int screenW = getScreenSize(activity)[0];
        double w = rate * screenW;
        if ((w + margin) > screenW) {
            w = screenW-margin;
        }
        return w;
    }

    public static double getScreenWidthRatio(Activity activity, double rate){
        int screenW = getScreenSize(activity)[0];
        return rate * screenW;
    }

    public static double getScreenHeightWithMargin(Activity activity, double rate, double margin){
        int screenH = getScreenSize(activity)[1];
        double h = rate * screenH;
        if ((h + margin) > screenH) {
            h = screenH-margin;
        }
        return h;
    }

    public static double getScreenHeightRatio(Activity activity, double rate){
        int screenH = getScreenSize(activity)[1];
        return rate * screenH;
    }

    private ScreenUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density before rounding, for example 3 dp at
        // density 2.75 gives 8.25 and rounds to 8.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
