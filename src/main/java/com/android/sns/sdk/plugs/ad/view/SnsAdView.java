package com.android.sns.sdk.plugs.ad.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.sns.sdk.ViewLayoutInfo;

/**
 * The container an advert slot puts on screen; the channel's ad view is drawn inside it.
 */
public class SnsAdView extends FrameLayout {

    public SnsAdView(Context context) {
        super(context);
    }

    /**
     * Shows the view, labelled with the advert's id, above the other views of its parent.
     */
    public void showAd(Activity activity, String advertId) {
        setContentDescription(advertId);
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    public void setBannerLayoutParams(ViewLayoutInfo info) {
        if (info != null) {
            setLayoutParams(info.getLayoutParams());
        }
    }
}
