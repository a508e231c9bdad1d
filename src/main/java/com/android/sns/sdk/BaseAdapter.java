/*
 * Base class for channel ad adapters: subclasses implement load, showAd, isReady and destroyAd and
 * report progress through the protected notify methods. Each notify method updates the showing and
 * closed flags, tells the optional AdEventListener, then forwards a typed event to the
 * AdapterCallback, filling in the channel position id when no ad id is given. Banner-type
 * subclasses get a FrameLayout container at construction, and getPrice takes the bid for BidResult
 * implementers, else the stored eCPM.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.util.ViewUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * 渠道广告适配器：一个渠道广告位（ChannelEntry）的加载、展示、就绪查询、销毁与暂停恢复。
 * 事件经 AdapterCallback.onAdEvent(adapter, adId, type) 上报，type 为下列 EVENT_*；失败经 onAdError 上报。
 */
public abstract class BaseAdapter {
    private static final String TAG = "BaseAdapter";

    public static final String EVENT_LOADED = "loaded";
    public static final String EVENT_SHOWN = "shown";
    public static final String EVENT_CLICKED = "clicked";
    public static final String EVENT_CLOSED = "closed";
    public static final String EVENT_REWARD = "reward";
    public static final String EVENT_VIDEO_COMPLETE = "complete";
    public static final String EVENT_VIDEO_SKIPPED = "skipped";

    protected Activity activity;

    protected ChannelEntry entry;

    /**
     * 横幅类适配器（BannerAdapter）的广告容器，广告位把它放到界面上。
     */
    protected ViewGroup bannerContainer;

    /**
     * Read into a local before use so a concurrent setCallback(null) cannot clear it between the
     * null check and the call.
     */
    private volatile AdapterCallback callback;

    private AdEventListener listener;

    /**
     * Bound to the main looper, so delayed skip events are dispatched on the main thread whatever
     * thread calls delaySkip.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stays 0 until setEcpm is called.
     */
    private int ecpm = 0;

    private volatile boolean showing = false;

    private volatile boolean closed = false;

    public BaseAdapter(Activity activity, ChannelEntry entry) {
        this.activity = activity;
        this.entry = entry;
        // instanceof on this sees the concrete subclass, so the container exists before the
        // subclass constructor body runs.
        if (this instanceof BannerAdapter) {
            // Falls back to the application context when no activity is given.
            Context context = activity != null ? activity : ContextManager.getInstance().getApplicationContext();
            bannerContainer = new FrameLayout(context);
        }
    }

    public ChannelEntry getChannelEntry() {
        return entry;
    }

    public void setCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public abstract void load(Activity activity);

    public abstract void showAd(Activity activity, int adCategory);

    public abstract boolean isReady();

    public abstract void destroyAd(Activity activity);

    public void onPause() {
    }

    public void onResume(Activity activity) {
    }

    public void mewTrigger() {
    }

    public boolean isNativeAd() {
        return false;
    }

    /**
     * 已展示且尚未关闭。
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * 展示后已被关闭。
     */
    public boolean isClosed() {
        return closed;
    }

    /**
     * AdPreLoader 放入与取出缓存时的钩子，渠道适配器默认无事可做。
     */
    public void markCached() {
    }

    public void onTaken() {
    }

    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    /**
     * 竞价适配器的出价，其余为 eCPM。
     */
    public int getPrice() {
        // Example: a BidResult adapter bidding 500 with ecpm 300 returns 500.
        if (this instanceof BidResult) {
            return ((BidResult<?>) this).getBidEcpm();
        }
        return ecpm;
    }

    /**
     * adId 与 type 为空时分别取渠道广告位 id 与 EVENT_LOADED。
     */
    protected void notifyAdLoaded(String adId, String type) {
        // A new load clears closed so a reloaded adapter no longer reports itself closed; showing
        // is left unchanged.
        closed = false;
        if (listener != null) listener.onLoad();
        dispatch(adId, type != null ? type : EVENT_LOADED);
    }

    /**
     * Errors skip dispatch and carry no event type; the listener gets only the message, the
     * callback also the error code.
     */
    protected void notifyAdError(ErrorCode errorCode, String message) {
        if (listener != null) listener.onError(message);
        AdapterCallback cb = callback;
        if (cb != null) cb.onAdError(this, errorCode, message);
    }

    protected void notifyAdShown() {
        // After a shown event the flags read showing true, closed false; a closed event flips
        // both.
        showing = true;
        closed = false;
        if (listener != null) listener.onShow();
        dispatch(null, EVENT_SHOWN);
    }

    protected void notifyAdClicked() {
        dispatch(null, EVENT_CLICKED);
    }

    protected void notifyAdClosed() {
        // Flags are set before any callback so a listener that queries isShowing or isClosed
        // already sees the closed state; the listener hears this as onDestroy.
        showing = false;
        closed = true;
        if (listener != null) listener.onDestroy();
        dispatch(null, EVENT_CLOSED);
    }

    protected void onRewardEarned() {
        // The listener only ever gets onResult(true) from here.
        if (listener != null) listener.onResult(true);
        dispatch(null, EVENT_REWARD);
    }

    protected void onVideoComplete() {
        dispatch(null, EVENT_VIDEO_COMPLETE);
    }

    /**
     * 视频被跳过，delayMillis 毫秒后上报。
     */
    protected void delaySkip(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatch(null, EVENT_VIDEO_SKIPPED);
            }
        }, delayMillis);
    }

    /**
     * 在当前线程上立即移除（不经 activity 转到主线程）。
     */
    protected void removeFromParent(View view) {
        ViewUtil.removeFromParent(null, view);
    }

    /**
     * Example: notifyAdClicked with a channel position id of "123" calls onAdEvent(this, "123",
     * "clicked"); with a null entry the id stays null.
     */
    private void dispatch(String adId, String type) {
        AdapterCallback cb = callback;
        if (cb == null) return;
        String id = adId;
        if (id == null && entry != null) {
            id = entry.getChannelPosID();
        }
        cb.onAdEvent(this, id, type);
    }
}
