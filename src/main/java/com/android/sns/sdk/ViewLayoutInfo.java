/*
 * Immutable holder of a banner's computed width, height, gravity and layout params; only the
 * layout params have a getter.
 */
package com.android.sns.sdk;

import android.widget.FrameLayout;

/**
 * Size, gravity and layout params computed for a banner view.
 */
public class ViewLayoutInfo {

    private final int width;
    private final int height;
    private final int gravity;
    private final FrameLayout.LayoutParams layoutParams;

    /**
     * The params object is stored as given, so later changes to it show through getLayoutParams.
     */
    public ViewLayoutInfo(int width, int height, int gravity, FrameLayout.LayoutParams layoutParams) {
        this.width = width;
        this.height = height;
        this.gravity = gravity;
        this.layoutParams = layoutParams;
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
