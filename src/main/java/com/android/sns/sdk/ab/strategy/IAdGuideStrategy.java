/*
 * Declares the single call a guide strategy implements: placing the guide image beside an ad view
 * inside the given container, at the button location passed in.
 */
package com.android.sns.sdk.ab.strategy;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sns.sdk.ab.entry.BtnLocEntry;
import com.android.sns.sdk.plugs.ad.view.SnsAdView;

/**
 * 引导策略：在广告视图旁放一个引导图（按钮位置 btnLoc）。由 StrategyLoader 按类名加载。
 */
public interface IAdGuideStrategy {

    void addViewToContainer(Context context, SnsAdView adView, FrameLayout container, ImageView guideView, BtnLocEntry btnLoc);
}
