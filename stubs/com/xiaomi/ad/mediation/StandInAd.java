package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the stand-in for the Xiaomi mediation ad SDK (the real SDK is not available here), not
 * of its API: what the stand-in's ads share. Callbacks run on the main thread; an ad is a solid
 * box with the word "AD" and its kind, and a close control "X" in its top right corner.
 */
public final class StandInAd {

    public static final int COLOR_BANNER = Color.rgb(33, 90, 170);
    public static final int COLOR_INTERSTITIAL = Color.rgb(190, 90, 20);
    public static final int COLOR_REWARD_VIDEO = Color.rgb(30, 130, 60);
    public static final int COLOR_SPLASH = Color.rgb(110, 50, 150);

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAd() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static MMAdError error(int code, String message, String externalCode) {
        return new MMAdError(code, message, externalCode);
    }

    public static ViewGroup bannerContainer(MMAdConfig config) {
        return config == null ? null : config.bannerContainer;
    }

    public static ViewGroup splashContainer(MMAdConfig config) {
        return config == null ? null : config.splashContainer;
    }

    /**
     * A click on the box runs onClick; a click on "X" takes the box off the screen, then runs onClose.
     */
    public static View createAdView(Context context, String kind, int color, final Runnable onClick, final Runnable onClose) {
        final FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(color);
        box.setContentDescription("AD " + kind);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });

        TextView word = new TextView(context);
        word.setText("AD " + kind);
        word.setTextColor(Color.WHITE);
        word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        box.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.BLACK);
        close.setGravity(Gravity.CENTER);
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(box);
                onClose.run();
            }
        });
        int size = dp(context, 32);
        box.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        return box;
    }

    /**
     * Fills the activity's content view.
     */
    public static void showFullScreen(Activity activity, View adView) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static int dp(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
