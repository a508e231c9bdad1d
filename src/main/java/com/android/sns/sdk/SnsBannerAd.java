/*
 * Builds a banner advert that attaches an ad view to a FrameLayout, shows it, and can add a guide
 * image beside it. When a stored location exists, the view gets that explicit size and offset;
 * otherwise a size and gravity are computed from the screen, orientation and the advert's
 * percentages. The guide image is shared state: the guide strategy attaches it, pause makes it
 * visible, release hides it, and onReady clears its animation and detaches it. Resume runs onReady
 * on the UI thread and is also called for each open channel after a proxy refresh.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.BtnLocEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.strategy.IAdGuideStrategy;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.util.ViewUtil;
import com.android.sns.sdk.plugs.ad.view.SnsAdView;

public class SnsBannerAd extends MultiSourceAd implements RewardCallback {
    private static final String TAG = "SnsBannerAd";

    private ImageView guideImageView;
    private SnsAdView adView;

    private IAdGuideStrategy guideStrategy;

    public SnsBannerAd(Context context, AdvertEntry advert, ConfigEntry configEntry, IAdGuideStrategy guideStrategy) {
        super(context, advert, configEntry);
        this.guideStrategy = guideStrategy;
        guideImageView = new ImageView(this.context);
    }

    private ViewLayoutInfo createLayoutInfo() {
        // The default width is 480dp, replaced by the full screen width in portrait.
        int width = ScreenUtil.dpToPx(context, 480.0f);
        if (ScreenUtil.isPortrait(context)) {
            width = ScreenUtil.getScreenWidth(context);
        }
        int height = ScreenUtil.dpToPx(context, 68.0f);
        if (advert != null && advert.getBannerWidthPercent() != 0 && advert.getBannerHeightPercent() != 0) {
            int screenWidth = ScreenUtil.getScreenWidth(context);
            // A percentage width only replaces the default when it is smaller, and it is capped at
            // the screen width. For example, with a 960px default, a 2400px screen and 50%, the
            // result is 1200px, which is neither larger than the screen nor smaller than 960, so
            // the width stays 960.
            int percentWidth = advert.getBannerWidthPercent() != 0 ? (advert.getBannerWidthPercent() * screenWidth) / 100 : width;
            if (percentWidth > screenWidth) {
                width = screenWidth;
            } else if (percentWidth < width) {
                width = percentWidth;
            }
            // Height is a share of screen height, e.g. 10% of 1080px gives 108px, and it replaces
            // the 68dp default.
            height = advert.getBannerHeightPercent() != 0 ? (ScreenUtil.getScreenHeight(context) * advert.getBannerHeightPercent()) / 100 : height;
        }
        // 1 = CENTER_HORIZONTAL, 49 = TOP | CENTER_HORIZONTAL, 81 = BOTTOM | CENTER_HORIZONTAL
        int gravity = 1;
        if (advert != null && advert.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.TOP_BANNER_ON.getMessageID())) {
            gravity = 49;
        }
        if (advert != null && advert.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.BOTTOM_BANNER_ON.getMessageID())) {
            gravity = 81;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, gravity);
        // When either percentage is zero and no preload is ready, the computed size is dropped for
        // WRAP_CONTENT in both the params and the returned info. Gravity is kept, and the margins
        // below still apply.
        if (advert != null && (advert.getBannerHeightPercent() == 0 || advert.getBannerWidthPercent() == 0)
                && !isPreloadReady()) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // A positive deviation sets the left margin and a negative one sets the right margin, by
        // its size. Zero leaves both margins unset.
        if (advert != null && advert.getBannerDeviateDip() > 0) {
            layoutParams.leftMargin = ScreenUtil.dpToPx(context, advert.getBannerDeviateDip());
        }
        if (advert != null && advert.getBannerDeviateDip() < 0) {
            layoutParams.rightMargin = ScreenUtil.dpToPx(context, -advert.getBannerDeviateDip());
        }
        return new ViewLayoutInfo(width, height, gravity, layoutParams);
    }

    /**
     * 显示广告位对应的banner
     */
    private void showAd() {
        if (adView != null) {
            adView.showAd(ContextManager.getInstance().getGameActivity(), advert.getID());
        }
    }

    @Override
    public void addAdViewTo(FrameLayout frameLayout, SnsAdView snsAdView) {
        adView = snsAdView;
        // A stored location gives a fixed size and a translation offset with no gravity. Otherwise
        // the computed layout is also handed to the view through setBannerLayoutParams.
        if (viewLoc != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewLoc.getWidth(), viewLoc.getHeight());
            // The view is detached from any old parent first, because Android rejects adding a
            // view that already has a parent.
            ViewUtil.removeFromParent(activity, snsAdView);
            frameLayout.addView(snsAdView, layoutParams);
            snsAdView.setTranslationX(viewLoc.getX());
            snsAdView.setTranslationY(viewLoc.getY());
        } else {
            ViewLayoutInfo layoutInfo = createLayoutInfo();
            snsAdView.setBannerLayoutParams(layoutInfo);
            ViewUtil.removeFromParent(activity, snsAdView);
            frameLayout.addView(snsAdView, layoutInfo.getLayoutParams());
        }

        // Showing happens only after the view is attached, using the game activity and this
        // advert's ID.
        showAd();

        // The guide is added only when both a button location and a strategy exist. It uses the
        // same image view that onReady later removes.
        if (btnLoc != null && guideStrategy != null)
            guideStrategy.addViewToContainer(context, adView, frameLayout, guideImageView, btnLoc);
    }

    @Override
    public void refreshProxy() {
        super.refreshProxy();

        // resume is called once for each open channel, so it can run twice when both the current
        // and preload channels are open.
        if (currentChannel != null && !currentChannel.isClosed()) {
            resume(activity);
        }

        if (preloadChannel != null && !preloadChannel.isClosed()) {
            resume(activity);
        }
    }

    @Override
    public void onReady() {
        if (guideImageView != null) {
            guideImageView.clearAnimation();
            ViewUtil.removeFromParent(activity, guideImageView);
        }
    }

    @Override
    public void release() {
        super.release();

        // Release hides the guide image but does not detach it; onReady is what removes it from
        // its parent.
        if (guideImageView != null && guideImageView.getVisibility() == View.VISIBLE) {
            guideImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Pausing brings the guide image back into view.
        if (guideImageView != null && guideImageView.getVisibility() != View.VISIBLE) {
            guideImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resume(Activity activity) {
        // Main-Thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onReady();
            }
        });
        super.resume(activity);
    }

    @Override
    public boolean isSkipChannel(ChannelEntry entry) {
        // A null entry goes to the superclass. A non-null entry skips only the listed codes and
        // never consults the superclass.
        if (null != entry) {
            // Only codes 102–105 and 112–114 are skipped; any other code returns false.
            int channelNewAp = entry.getChannelNewAp();
            switch (channelNewAp) {
                case 102:
                case 103:
                case 104:
                case 105:
                    return true;
                default:
                    break;
            }

            switch (channelNewAp) {
                case 112:
                case 113:
                case 114:
                    return true;
                default:
                    break;
            }
            return false;
        } else {
            return super.isSkipChannel(entry);
        }
    }

    @Override
    public int resolveInterval(int interval) {
        // An interval of zero becomes 30. Any other value goes to the superclass.
        if (interval == 0) {
            return 30;
        }

        return super.resolveInterval(interval);
    }

    @Override
    public boolean shouldSkipCallback() {
        // Every call returns true, so this banner always reports that callbacks should be skipped.
        return true;
    }

    @Override
    public boolean hasRefreshInterval() {
        return true;
    }
}
