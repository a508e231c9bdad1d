/*
 * Covers the game activity with a full-screen opaque view the first time each game instance
 * resumes, then removes the cover on the main thread after COVER_TIME. Only activities
 * implementing IDecomposeGameInterface are covered, and they are told through onCoverViewShown and
 * onCoverViewDismiss. A weak reference remembers the last covered activity, so resuming the same
 * instance again is skipped.
 */
package com.android.sns.sdk.decompose;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.sns.sdk.ActivityLifecycleAdapter;
import com.android.sns.sdk.base.task.SDKTaskManager;

import java.lang.ref.WeakReference;

/**
 * 封面：游戏 Activity 首次 resume 时在 android.R.id.content 上盖一个纯色 view，回调
 * onCoverViewShown；COVER_TIME 毫秒后在主线程移除，回调 onCoverViewDismiss。
 */
public class DecomposeCover extends ActivityLifecycleAdapter {
    private static final String TAG = "DecomposeCover";

    /**
     * Cover duration in milliseconds.
     */
    public static final long COVER_TIME = 1500L;

    /**
     * The alpha byte FF makes the cover fully opaque.
     */
    private static final int COVER_COLOR = 0xFF1E2A38;

    /**
     * The activity that got the cover, so each game activity gets it once.
     */
    private WeakReference<Activity> covered = new WeakReference<>(null);

    @Override
    public void onResume(final Activity activity) {
        super.onResume(activity);
        // Checks identity, not class, so a recreated game activity is a new instance and gets
        // covered again.
        if (!(activity instanceof IDecomposeGameInterface) || covered.get() == activity) {
            return;
        }
        covered = new WeakReference<>(activity);
        // The cover is added inside the content frame, so it lies above the game's own content
        // views.
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final View cover = new View(activity);
        cover.setBackgroundColor(COVER_COLOR);
        // Swallows touches so the game below is not played while covered.
        cover.setClickable(true);
        content.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((IDecomposeGameInterface) activity).onCoverViewShown();

        // The delayed Runnable holds the activity strongly, so the activity stays reachable until
        // the Runnable runs, up to COVER_TIME.
        SDKTaskManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view is removed even for a finishing activity; only the dismiss callback is
                // skipped.
                content.removeView(cover);
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                ((IDecomposeGameInterface) activity).onCoverViewDismiss();
            }
        }, COVER_TIME);
    }
}
