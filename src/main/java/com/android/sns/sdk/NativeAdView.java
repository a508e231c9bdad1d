package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.strategy.IAdGuideStrategy;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.plugs.ad.view.SnsAdView;

/**
 * 原生广告位（展示样式 7）：广告放在游戏挖出的框里（viewLoc），引导按钮由引导策略放在 btnLoc。
 */
public class NativeAdView extends MultiSourceAd {
    private static final String TAG = "NativeAdView";

    private final IAdGuideStrategy guideStrategy;

    private ImageView guideImageView;

    public NativeAdView(Context context, AdvertEntry advert, ConfigEntry configEntry, IAdGuideStrategy guideStrategy) {
        super(context, advert, configEntry);
        this.guideStrategy = guideStrategy;
    }

    /**
     * The player clicked the poster: the slot's ad is shown now, or as soon as one is loaded.
     */
    public void showChannel() {
        Activity game = ContextManager.getInstance().getGameActivity();
        showAd(game, true);
        requestAfterDelay(game, true);
    }

    @Override
    public void addAdViewTo(FrameLayout frameLayout, SnsAdView snsAdView) {
        super.addAdViewTo(frameLayout, snsAdView);
        // The guide is added after the ad view, so the FrameLayout draws it on top.
        if (btnLoc != null && guideStrategy != null) {
            if (guideImageView == null) {
                guideImageView = new ImageView(context);
            }
            guideStrategy.addViewToContainer(context, snsAdView, frameLayout, guideImageView, btnLoc);
        }
    }
}
