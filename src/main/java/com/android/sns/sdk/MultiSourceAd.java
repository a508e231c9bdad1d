package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.BtnLocEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.util.ViewUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.android.sns.sdk.plugs.ad.view.SnsAdView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 多渠道广告位：按 AdvertEntry 的渠道顺序逐个加载，加载失败换下一个渠道，全部失败即无广告。
 * 加载好的渠道放在 preloadChannel，展示时移到 currentChannel。渠道适配器由 ProviderFactory
 * 按渠道类型创建（AdPreLoader 已预加载好的优先）。结果交给 AdLoadListener、上报 ProgressReport，
 * 并经 AdvertHelper.handleAdvertCallback 告诉游戏。状态只在主线程上改变。
 */
public class MultiSourceAd implements Switchable, AdapterCallback {
    private static final String TAG = "MultiSourceAd";

    /**
     * ProgressReport 的广告事件：请求、加载失败、加载成功、展示、点击、关闭。
     */
    private static final String ACTION_REQUEST = "21";
    private static final String ACTION_FAILED = "22";
    private static final String ACTION_LOADED = "23";
    private static final String ACTION_SHOWN = "24";
    private static final String ACTION_CLICKED = "25";
    private static final String ACTION_CLOSED = "26";

    protected Context context;

    protected Activity activity;

    protected AdvertEntry advert;

    /**
     * 正在展示或最后展示的渠道。
     */
    protected volatile BaseAdapter currentChannel;

    /**
     * 正在加载或已加载、尚未展示的渠道。
     */
    protected volatile BaseAdapter preloadChannel;

    protected List<AdLoadListener> adListeners = new CopyOnWriteArrayList<>();

    /**
     * 广告视图的位置与大小，null 时按广告位自己的布局。
     */
    protected BtnLocEntry viewLoc;

    /**
     * 引导按钮的位置。
     */
    protected BtnLocEntry btnLoc;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean enabled = true;

    private volatile boolean loading = false;

    private boolean requestScheduled = false;

    /**
     * 游戏要求展示，加载好即展示。
     */
    private boolean showPending = false;

    private int channelIndex = 0;

    private int clickCount = 0;

    private boolean refreshScheduled = false;

    /**
     * 横幅类渠道（BannerAdapter）的广告容器。
     */
    private SnsAdView adView;

    private final Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            requestScheduled = false;
            if (loading || isPreloadReady()) return;
            loading = true;
            channelIndex = 0;
            notifyRequested();
            requestNext();
        }
    };

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshScheduled = false;
            refreshProxy();
            startRefresh();
        }
    };

    public MultiSourceAd(Context context, AdvertEntry advert, ConfigEntry configEntry) {
        this.context = context;
        this.advert = advert;
        if (advert != null) {
            this.viewLoc = advert.getViewLoc();
            this.btnLoc = advert.getBtnLoc();
        }
        prepare();
    }

    public String getAdId() {
        return advert.getID();
    }

    public void setAdListener(AdLoadListener listener) {
        if (listener != null && !adListeners.contains(listener)) {
            adListeners.add(listener);
        }
    }

    public void removeAdListener(AdLoadListener listener) {
        adListeners.remove(listener);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    /**
     * A slot without channels never requests.
     */
    @Override
    public boolean isActive() {
        return advert != null && advert.getChannelList() != null && advert.getChannelList().size() > 0;
    }

    /**
     * Drops everything the slot holds: pending show and request, refresh, both channels and the
     * view. Listeners are not told.
     */
    @Override
    public void reset() {
        stopAd(activity);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                destroyChannel(preloadChannel);
                destroyChannel(currentChannel);
                loading = false;
            }
        });
    }

    /**
     * The slot's own preload when it is created: requested only when isRequestEnabled.
     */
    public void prepare() {
        if (isRequestEnabled()) {
            requestAfterDelay(null);
        }
    }

    public boolean isRequestEnabled() {
        return false;
    }

    /**
     * Whether a channel may be loaded ahead of a show request.
     */
    public boolean isPreloadAllowed(BaseAdapter channel) {
        return true;
    }

    /**
     * True when an ad is loaded and can be shown at once. Otherwise a request is scheduled, unless
     * one is under way: at once when the first flag is true, else after the slot's interval.
     */
    public boolean requestAfterDelay(Activity activity, boolean... immediately) {
        setHost(activity);
        if (isPreloadReady()) {
            return true;
        }
        if (!isActive() || loading) {
            return false;
        }
        final boolean now = immediately != null && immediately.length > 0 && immediately[0];
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (now) {
                    handler.removeCallbacks(requestTask);
                    handler.post(requestTask);
                } else if (!requestScheduled) {
                    handler.postDelayed(requestTask, Math.max(0, intervalSeconds()) * 1000L);
                }
                requestScheduled = true;
            }
        });
        return false;
    }

    public void requestAd(Activity activity) {
        requestAfterDelay(activity, true);
    }

    public boolean isPreloadReady() {
        BaseAdapter channel = preloadChannel;
        return channel != null && !loading && channel.isReady();
    }

    /**
     * A channel is used when the slot does not skip its type and, for a slot that filters its
     * sources, acceptChannel lets it through.
     */
    public boolean isSkipChannel(ChannelEntry entry) {
        return entry == null;
    }

    public boolean isFilteredSource() {
        return false;
    }

    /**
     * Refuses a position id the channel rejected as not matching (the "icp" set AdPreLoader keeps).
     */
    public boolean acceptChannel(ChannelEntry entry) {
        if (entry == null) return false;
        Set<String> invalid = SpUtil.getStringSet(context, "icp", "" + entry.getChannelNewAp());
        return invalid == null || !invalid.contains(entry.getChannelPosID());
    }

    private void requestNext() {
        Activity host = hostActivity();
        List<ChannelEntry> channels = advert.getChannelList();
        while (host != null && channels != null && channelIndex < channels.size()) {
            ChannelEntry entry = channels.get(channelIndex++);
            if (isSkipChannel(entry) || (isFilteredSource() && !acceptChannel(entry))) {
                continue;
            }
            BaseAdapter preloaded = takePreloaded(host, entry);
            if (preloaded != null) {
                preloaded.setCallback(this);
                preloadChannel = preloaded;
                onAdEvent(preloaded, null, BaseAdapter.EVENT_LOADED);
                return;
            }
            BaseAdapter adapter = ProviderFactory.getInstance().createAdProvider(host, entry);
            if (adapter == null || (!showPending && !isPreloadAllowed(adapter))) {
                continue;
            }
            adapter.setCallback(this);
            preloadChannel = adapter;
            adapter.load(host);
            return;
        }
        // Every channel failed or none could be used.
        loading = false;
        preloadChannel = null;
        notifyFailed(ErrorCode.CUSTOM_NO_FILL);
        if (showPending) {
            onReset();
        }
    }

    /**
     * An ad AdPreLoader already loaded for this channel type: from its video cache ("98") for
     * reward video slots (style 4), else from its normal cache ("97").
     */
    private BaseAdapter takePreloaded(Activity host, ChannelEntry entry) {
        String key = "" + entry.getChannelNewAp();
        boolean fromNormal = advert.getExposureStyle() != 4;
        if (!AdPreLoader.getInstance().checkPreloadReady(host, key, fromNormal, false)) {
            return null;
        }
        return AdPreLoader.getInstance().pollAdapter(advert.getID(), key, fromNormal, false, "request");
    }

    /**
     * A game message for this slot: a frame message sets where the ad goes, then the slot shows
     * an ad as soon as it has one.
     */
    public void handleEvent(DeliveryTask task) {
        if (task == null || task.getSource() == null) return;
        PluginInfo source = task.getSource();
        if (source instanceof MessageTranslator.FrameMessage) {
            MessageTranslator.FrameMessage frame = (MessageTranslator.FrameMessage) source;
            BtnLocEntry view = toLocation(frame.getViewFrame());
            if (view != null) viewLoc = view;
            BtnLocEntry button = toLocation(frame.getButtonFrame());
            if (button != null) btnLoc = button;
        }
        showAd(ContextManager.getInstance().getGameActivity(), true);
    }

    /**
     * With autoShow the slot shows its ad now if one is loaded, else as soon as one loads.
     */
    public void showAd(final Activity activity, final boolean autoShow) {
        setHost(activity);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showPending = autoShow;
                if (autoShow && !canShow()) {
                    notifyFailed(ErrorCode.CUSTOM_NO_FILL);
                    showPending = false;
                    return;
                }
                if (autoShow && isPreloadReady()) {
                    showPreload();
                }
            }
        });
    }

    /**
     * Shows the slot in this activity, now or once an ad is loaded.
     */
    public void attach(Activity activity) {
        showAd(activity, true);
    }

    public void tryShowPreload(final Activity activity) {
        setHost(activity);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showPreload();
            }
        });
    }

    public boolean canShow() {
        return isActive() && isEnabled();
    }

    private void showPreload() {
        Activity host = hostActivity();
        BaseAdapter channel = preloadChannel;
        if (host == null || !isPreloadReady() || !canShow()) return;
        activity = host;
        showPending = false;
        preloadChannel = null;
        if (currentChannel != null && currentChannel != channel) {
            destroyChannel(currentChannel);
        }
        currentChannel = channel;
        if (channel instanceof BannerAdapter) {
            placeAdView(host, channel);
        }
        channel.showAd(host, advert.getExposureStyle());
    }

    /**
     * Puts the banner channel's container into the slot's SnsAdView and that on the activity.
     */
    private void placeAdView(Activity host, BaseAdapter channel) {
        if (adView == null || adView.getContext() != host) {
            ViewUtil.removeFromParent(host, adView);
            adView = new SnsAdView(host);
        }
        adView.removeAllViews();
        ViewUtil.removeFromParent(host, channel.bannerContainer);
        adView.addView(channel.bannerContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout content = (FrameLayout) host.findViewById(android.R.id.content);
        addAdViewTo(content, adView);
    }

    /**
     * At viewLoc when the slot has one, else centered in its own size.
     */
    public void addAdViewTo(FrameLayout frameLayout, SnsAdView snsAdView) {
        ViewUtil.removeFromParent(activity, snsAdView);
        if (viewLoc != null) {
            frameLayout.addView(snsAdView, new FrameLayout.LayoutParams(viewLoc.getWidth(), viewLoc.getHeight()));
            snsAdView.setTranslationX(viewLoc.getX());
            snsAdView.setTranslationY(viewLoc.getY());
        } else {
            frameLayout.addView(snsAdView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        snsAdView.showAd(activity, advert.getID());
    }

    /**
     * Ends the slot's current show: the channel is destroyed and listeners and the game are told
     * it closed.
     */
    public void closeAd(Activity activity) {
        setHost(activity);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                BaseAdapter channel = currentChannel;
                if (channel == null || channel.isClosed()) return;
                notifyCloseAd();
                destroyChannel(channel);
            }
        });
    }

    /**
     * Stops what the slot was about to do: no pending show, request or refresh.
     */
    public void stopAd(Activity activity) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showPending = false;
                handler.removeCallbacks(requestTask);
                requestScheduled = false;
                stopRefresh();
            }
        });
    }

    /**
     * Takes the slot's ad off the screen without telling listeners (the caller ends it).
     */
    public void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showPending = false;
                stopRefresh();
                destroyChannel(currentChannel);
            }
        });
    }

    /**
     * Destroys both channels and the view.
     */
    public void release() {
        reset();
    }

    public void pause() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
                if (currentChannel != null) currentChannel.onPause();
            }
        });
    }

    public void resume(final Activity activity) {
        setHost(activity);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                BaseAdapter channel = currentChannel;
                if (channel == null) return;
                channel.onResume(hostActivity());
                if (channel.isShowing()) startRefresh();
            }
        });
    }

    /**
     * A full-screen ad is now on top: the slot's view is hidden and paused.
     */
    public void onExposed() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (adView != null) adView.setVisibility(View.INVISIBLE);
                pause();
            }
        });
    }

    /**
     * The full-screen ad on top closed: the slot's view comes back.
     */
    public void onClose() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (adView != null) adView.setVisibility(View.VISIBLE);
                Activity host = hostActivity();
                if (host != null) resume(host);
            }
        });
    }

    /**
     * Refresh tick: requests a new ad, which replaces the one on screen when that is still showing.
     */
    public void refreshProxy() {
        if (currentChannel != null && currentChannel.isShowing()) {
            showPending = true;
        }
        if (requestAfterDelay(hostActivity(), true) && showPending) {
            tryShowPreload(hostActivity());
        }
    }

    public boolean hasRefreshInterval() {
        return intervalSeconds() > 0;
    }

    /**
     * Maps the configured interval to the slot's own; the base keeps it.
     */
    public int resolveInterval(int interval) {
        return interval;
    }

    private int intervalSeconds() {
        return resolveInterval(advert.getRequestInterval());
    }

    private void startRefresh() {
        if (refreshScheduled || !hasRefreshInterval()) return;
        refreshScheduled = true;
        handler.postDelayed(refreshTask, intervalSeconds() * 1000L);
    }

    private void stopRefresh() {
        handler.removeCallbacks(refreshTask);
        refreshScheduled = false;
    }

    @Override
    public void onAdEvent(final BaseAdapter adapter, String adId, final String type) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                handleChannelEvent(adapter, type);
            }
        });
    }

    @Override
    public void onAdError(final BaseAdapter adapter, final ErrorCode error, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                report(adapter, ACTION_FAILED);
                reportError(adapter, msg);
                if (adapter == preloadChannel && loading) {
                    // Load failed: the next channel is tried.
                    destroyChannel(adapter);
                    requestNext();
                } else if (adapter == currentChannel) {
                    destroyChannel(adapter);
                    notifyFailed(error);
                }
            }
        });
    }

    private void handleChannelEvent(BaseAdapter adapter, String type) {
        if (BaseAdapter.EVENT_LOADED.equals(type)) {
            if (adapter != preloadChannel || !loading) return;
            loading = false;
            report(adapter, ACTION_LOADED);
            for (AdLoadListener listener : adListeners) {
                listener.onLoaded(advert.getID());
            }
            if (showPending) showPreload();
            return;
        }
        if (BaseAdapter.EVENT_SHOWN.equals(type) && adapter == preloadChannel && !loading) {
            // A loaded channel shown directly (by a subclass) becomes the current one.
            preloadChannel = null;
            if (currentChannel != null && currentChannel != adapter) destroyChannel(currentChannel);
            currentChannel = adapter;
        }
        if (adapter != currentChannel) return;
        if (BaseAdapter.EVENT_SHOWN.equals(type)) {
            notifyShown();
            startRefresh();
        } else if (BaseAdapter.EVENT_CLICKED.equals(type)) {
            clickCount++;
            report(adapter, ACTION_CLICKED);
            String position = adapter.getChannelEntry() != null ? adapter.getChannelEntry().getChannelPosID() : "";
            for (AdLoadListener listener : adListeners) {
                listener.onAdInfo(advert.getID(), position);
            }
            callback(AdvertHelper.STYLE_2);
        } else if (BaseAdapter.EVENT_CLOSED.equals(type)) {
            stopRefresh();
            if (adapter instanceof BannerAdapter) ViewUtil.removeFromParent(hostActivity(), adView);
            notifyCloseAd();
            // A slot that refreshes keeps its closed channel for the next tick; others are done
            // with it.
            if (!hasRefreshInterval()) destroyChannel(adapter);
            if (isNeedRelaunch()) requestAfterDelay(hostActivity());
        } else if (BaseAdapter.EVENT_REWARD.equals(type)) {
            callback(AdvertHelper.STYLE_5);
        }
    }

    public void notifyRequested() {
        ProgressReport.reportAdEvent(context, "", advert.getID(), "", "0", ACTION_REQUEST);
    }

    /**
     * The ad is on screen: listeners get the exposure, the game gets "1".
     */
    public void notifyShown() {
        int kind = adKind();
        for (AdLoadListener listener : adListeners) {
            listener.onAdExposure(advert.getID(), kind);
        }
        notifyAdExposed();
        callback(AdvertHelper.STYLE_1);
    }

    public void notifyAdExposed() {
        report(currentChannel, ACTION_SHOWN);
    }

    /**
     * The ad closed: listeners and the game ("3") are told.
     */
    public void notifyCloseAd() {
        report(currentChannel, ACTION_CLOSED);
        int kind = adKind();
        for (AdLoadListener listener : adListeners) {
            listener.onAdClose(advert.getID(), kind);
            listener.onClosed(advert.getID());
        }
        callback(AdvertHelper.STYLE_3);
    }

    /**
     * No ad: listeners are told, and the game ("4") when it asked for a show.
     */
    public void notifyFailed(ErrorCode errorCode) {
        for (AdLoadListener listener : adListeners) {
            listener.onLoadFailed(advert.getID(), errorCode);
        }
        if (showPending) {
            callback(AdvertHelper.STYLE_4);
        }
    }

    /**
     * Every channel failed while a show was asked for; the show request is dropped.
     */
    public void onReset() {
        showPending = false;
    }

    /**
     * Whether a new ad is requested right after one closes.
     */
    public boolean isNeedRelaunch() {
        return isRequestEnabled();
    }

    /**
     * Banner slots do not report their shows and closes to the game.
     */
    public boolean shouldSkipCallback() {
        return false;
    }

    public String getStateInfo() {
        JSONObject state = new JSONObject();
        try {
            state.put("id", advert.getID());
            state.put("state", isPreloadReady() || (currentChannel != null && currentChannel.isShowing()) ? "1" : "0");
            state.put("timeInterval", "" + intervalSeconds());
            state.put("totalClickTime", clickCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state.toString();
    }

    /**
     * 1 banner, 7 native, 3 full-screen.
     */
    private int adKind() {
        int style = advert.getExposureStyle();
        return style == 1 || style == 7 ? style : 3;
    }

    private void callback(String eventType) {
        if (!shouldSkipCallback()) {
            AdvertHelper.handleAdvertCallback(eventType, advert);
        }
    }

    private void report(BaseAdapter adapter, String action) {
        if (adapter == null || adapter.getChannelEntry() == null) return;
        ChannelEntry entry = adapter.getChannelEntry();
        String type = "" + entry.getChannelNewAp();
        if (adapter instanceof BidResult) {
            ProgressReport.reportAdEventWithBid(context, entry.getChannelPosID(), advert.getID(), type, "0", action,
                    ((BidResult<?>) adapter).getBidEcpm());
        } else {
            ProgressReport.reportAdEvent(context, entry.getChannelPosID(), advert.getID(), type, "0", action);
        }
    }

    /**
     * The channel's error "code|message" as event ADSDK "code|advertId|posId|message", as
     * AdPreLoader reports it.
     */
    private void reportError(BaseAdapter adapter, String msg) {
        if (adapter == null || adapter.getChannelEntry() == null || msg == null || msg.isEmpty()) return;
        String[] parts = msg.split("[|]");
        ProgressReport.reportCustomEvent(context, "ADSDK", parts[0] + "|" + advert.getID() + "|"
                + adapter.getChannelEntry().getChannelPosID() + (parts.length > 1 ? "|" + parts[1] : ""));
    }

    private void destroyChannel(BaseAdapter channel) {
        if (channel == null) return;
        channel.setCallback(null);
        Activity host = hostActivity();
        if (host != null) channel.destroyAd(host);
        if (channel instanceof BannerAdapter) ViewUtil.removeFromParent(host, adView);
        if (channel == currentChannel) currentChannel = null;
        if (channel == preloadChannel) preloadChannel = null;
    }

    /**
     * A frame given as screen fractions {"width","height","x","y"}, in pixels of the game screen.
     */
    private BtnLocEntry toLocation(String frame) {
        if (frame == null || frame.length() == 0 || ContextManager.getInstance().getGameActivity() == null) {
            return null;
        }
        JSONObject json = JsonUtil.parseObject(frame);
        if (json == null) return null;
        return BtnLocEntry.of(JsonUtil.parseObject(ButtonLayoutUtil.adjustLayout(json)));
    }

    /**
     * A given activity becomes the slot's host; null keeps the one it has.
     */
    private void setHost(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
    }

    protected Activity hostActivity() {
        return activity != null ? activity : ContextManager.getInstance().getGameActivity();
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
