/*
 * Keeps a cache of preloaded ad adapters for the placement IDs "97", "98" and "99".
 * setPreLoadEntries sorts each channel of the "97" and "98" entries into a normal, video or shared
 * native channel map, and startPreloadTimers schedules passes that build an adapter per channel
 * through ProviderFactory and load it on the SDK work thread. When a load reports back,
 * PreloadListener stores the ecpm, reports the event, and cacheAdapter files the adapter into a
 * per-key slot of the normal or video adapter map, the ecpm-sorted adapterQueue, or the single
 * advertAdapter slot. Callers check checkPreloadReady, then take an adapter with pollAdapter or
 * pollAdvertAdapter, which empties the slot and at once requests a replacement. A channel position
 * ID that fails with CUSTOM_ID_NOT_MATCH is saved under "icp" and skipped by every later preload
 * attempt.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.util.ArrayMap;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.PreLoadEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class AdPreLoader {

    private final String tag = "SnsAdPreLoader";

    /**
     * Compared case-insensitively with PreLoadEntry and ChannelEntry IDs; "97" selects the normal
     * maps, and any other ID given to preloadEntry selects the video maps.
     */
    private final String normalPlacementId = "97";
    private final String videoPlacementId = "98";

    /**
     * setAdvertEntry accepts only an AdvertEntry with this ID, and cacheAdapter sends any adapter
     * whose channel placement ID matches it into advertAdapter instead of a map.
     */
    private final String advertPlacementId = "99";

    private PreLoadEntry normalPreLoadEntry;
    private PreLoadEntry videoPreLoadEntry;

    /**
     * Single slot holding at most one loaded advert adapter; startPreloadTimers schedules advert
     * preloading only while it is null, and pollAdvertAdapter empties it.
     */
    private BaseAdapter advertAdapter = null;

    private AdvertEntry advertEntry = null;

    /**
     * Keys are the channel's new-ap number as a string. A key mapped to null means the channel is
     * registered but holds no loaded adapter; preloadChannel starts a normal load only in that
     * state, and cacheAdapter fills the slot on success.
     */
    private final ArrayMap<String, BaseAdapter> normalAdapterMap = new ArrayMap<>();
    private final ArrayMap<String, BaseAdapter> videoAdapterMap = new ArrayMap<>();

    /**
     * Holds adapters whose channel use form is 106-109 or 111, kept in ascending ecpm order, so
     * pollFirst hands out the lowest-ecpm adapter first.
     */
    private final LinkedList<BaseAdapter> adapterQueue = new LinkedList<>();

    /**
     * nativeChannelMap receives the channels of both placements whose new-ap is outside the listed
     * set. It is drained by a pass that pairs it with normalAdapterMap, whose missing keys send
     * preloadChannel into its native branch.
     */
    private final ArrayMap<String, ChannelEntry> normalChannelMap = new ArrayMap<>();
    private final ArrayMap<String, ChannelEntry> nativeChannelMap = new ArrayMap<>();
    private final ArrayMap<String, ChannelEntry> videoChannelMap = new ArrayMap<>();

    /**
     * All preload passes run on this timer's single thread; the loads they start run on the
     * SDKTaskManager work thread.
     */
    private final Timer timer = new Timer();

    private final int maxCacheSize = 20;

    /**
     * Set by setPreLoadEntries and refreshed by checkPreloadReady; used for the application
     * context in SpUtil and for reports, while loads use ContextManager's active activity.
     */
    private Activity activity;

    private AdPreLoader() {
    }

    /**
     * Returns the eager instance created when InstanceHolder is initialised.
     */
    public static AdPreLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    private int pendingCount = 0;

    /**
     * ecpmComparator sorts ascending by ecpm; priceComparator sorts descending by price.
     */
    private Comparator<BaseAdapter> ecpmComparator = new PriorityComparator(PriorityComparator.TYPE_ECPM);
    private Comparator<BaseAdapter> priceComparator = new PriorityComparator(PriorityComparator.TYPE_PRICE, true);

    /**
     * Resorts the whole queue after each add; Collections.sort is stable, so adapters with equal
     * ecpm keep the order in which they were added.
     */
    private void sortAdapterQueue() {
        if (adapterQueue != null && adapterQueue.size() > 0) {
            Collections.sort(adapterQueue, ecpmComparator);
        }
    }

    /**
     * Orders adapters by one int field chosen by sortType; with any other sortType, result stays 0
     * and every pair compares equal.
     */
    public class PriorityComparator implements Comparator<BaseAdapter> {

        public static final int TYPE_ECPM = 17;
        public static final int TYPE_PRICE = 18;

        private final int sortType;

        private final boolean reversed;

        private PriorityComparator(int sortType) {
            this(sortType, false);
        }

        private PriorityComparator(int sortType, boolean reversed) {
            this.sortType = sortType;
            this.reversed = reversed;
        }

        /**
         * Without reversal, an adapter whose value is greater than the other's sorts after it, so
         * the list runs from lowest to highest. With reversal it runs from highest to lowest. Equal
         * values compare as equal.
         */
        @Override
        public int compare(BaseAdapter o1, BaseAdapter o2) {

            int result = 0;
            //比较ecpm
            if (sortType == TYPE_ECPM) {
                // Integer.compare avoids the overflow that subtracting two far-apart ints could
                // cause.
                result = Integer.compare(o1.getEcpm(), o2.getEcpm());
            }
            if (sortType == TYPE_PRICE) {
                result = Integer.compare(o1.getPrice(), o2.getPrice());
            }
            // Integer.compare yields -1, 0 or 1, so negating it cannot overflow.
            if (reversed) {
                return -result;
            }
            return result;
        }
    }

    /**
     * Returns null when the entry is null, its position ID is blocked under "icp", or
     * ProviderFactory returns no adapter. The PreloadListener callback is attached before any
     * load, so each result reaches cacheAdapter.
     */
    private PreloadTask createPreloadTask(ChannelEntry entry) {
        if (entry != null && shouldPreloadChannel(entry)) {

            String msg = "create preload task with channel posID : " + entry.getChannelPosID();

            BaseAdapter preloadAdapter = ProviderFactory.getInstance().createAdProvider(activity, entry);

            if (preloadAdapter != null) {
                preloadAdapter.setCallback(new PreloadListener(preloadAdapter));
                return new PreloadTask(preloadAdapter);
            }
        }

        return null;
    }

    public class PreloadTask implements Runnable {

        private final BaseAdapter adapter;

        private PreloadTask(BaseAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Hands the task to the SDK work thread so adapter.load runs off the timer thread.
         */
        private void executeOnWorkThread() {
            SDKTaskManager.getInstance().executeWorkTask(this);
        }

        @Override
        public void run() {
            String msg = "preload load customer...";
            msg += adapter.getChannelEntry().getSNSPlacementID();

            // If no activity is active, nothing loads and the slot stays empty until a later timer
            // pass retries the channel.
            Activity host = ContextManager.getInstance().getActiveActivity();

            if (host != null) {
                adapter.load(host);
            }

        }
    }

    public class PreloadListener implements AdapterCallback {

        private final BaseAdapter adapter;

        private PreloadListener(BaseAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Handles every event as a finished load; the type and adId arguments are not consulted.
         */
        @Override
        public void onAdEvent(BaseAdapter adapter, String adId, String type) {

            if (adapter != null && adapter.getChannelEntry() != null) {

                String placementId = adapter.getChannelEntry().getSNSPlacementID();
                String channelPosId = adapter.getChannelEntry().getChannelPosID();

                String channelKey = "" + adapter.getChannelEntry().getChannelNewAp();

                // 设置ecpm
                int ecpm = 0;

                if (adapter != null && adapter instanceof BidResult) {
                    ecpm = ((BidResult) adapter).getBidEcpm();
                }

                adapter.setEcpm(ecpm);

                // Reports event "23" with the bid ecpm before the adapter is cached.
                reportAdEvent(adapter, "23", channelPosId, placementId, channelKey);

                cacheAdapter(adapter);
            }

        }

        @Override
        public void onAdError(BaseAdapter adapter, ErrorCode errorCode, String errorMsg) {

            if (adapter != null && adapter.getChannelEntry() != null) {
                String placementId = adapter.getChannelEntry().getSNSPlacementID();
                String channelPosId = adapter.getChannelEntry().getChannelPosID();

                String channelKey = "" + adapter.getChannelEntry().getChannelNewAp();

                String reasonMsg = placementId + "预加载失败原因 " + errorCode.getMsg() + " " + errorMsg;

                // Passes a null adapter so the failure is reported without an ecpm.
                reportAdEvent(null, "22", channelPosId, placementId, channelKey);

                // Persists the position ID under "icp" and the channel key; from then on
                // shouldPreloadChannel refuses that ID for that key.
                if (errorCode.equals(ErrorCode.CUSTOM_ID_NOT_MATCH)) {

                    String invalidMsg = channelKey + " 预加载通道 失效的 渠道id " + adapter.getChannelEntry().getChannelPosID();

                    SpUtil.addToStringSet(activity.getApplicationContext(), "icp", channelKey, adapter.getChannelEntry().getChannelPosID());
                }

                if (StringUtil.isNotEmptyString(errorMsg)) {
                    // The character class splits on a literal '|'. With errorMsg "E1|detail",
                    // placement "97" and position "abc", the report is "E1|97|abc|detail"; "E1"
                    // alone gives "E1|97|abc". Any segments after the second are dropped.
                    String[] splitArray = errorMsg.split("[|]");
                    if (splitArray != null) {
                        String reportData;
                        if (splitArray.length > 1) {

                            reportData = String.format("%s|%s|%s|%s", splitArray[0], placementId, channelPosId, splitArray[1]);
                        } else {
                            reportData = String.format("%s|%s|%s", splitArray[0], placementId, channelPosId);
                        }
                        ProgressReport.reportCustomEvent(activity, "ADSDK", reportData);
                    }
                }
            }

        }
    }

    /**
     * Returns false for a null entry or a position ID in the "icp" set stored under the entry's
     * new-ap; a missing set allows the preload.
     */
    private boolean shouldPreloadChannel(ChannelEntry entry) {
        if (entry != null) {
            String posID = entry.getChannelPosID();

            String tag = entry.getChannelNewAp() + " 预加载通道 请求 " + posID;

            Set<String> dataSet = SpUtil.getStringSet(activity.getApplicationContext(), "icp", "" + entry.getChannelNewAp());

            if (dataSet != null && dataSet.contains(posID)) {
                return false;
            }

            return true;
        }

        return false;
    }


    private void preloadNormalEntry(PreLoadEntry entry) {
        preloadEntry(entry, normalPlacementId);
    }

    private void preloadVideoEntry(PreLoadEntry entry) {
        preloadEntry(entry, videoPlacementId);
    }

    /**
     * Tries only the first channel in the list. It reads advertEntry without a null check, so
     * setAdvertEntry must have stored an entry first. Each timer run starts a new load even when
     * advertAdapter is filled, and a later success overwrites the slot.
     */
    private void preloadAdvertChannel() {
        LinkedList<ChannelEntry> entries = advertEntry.getChannelList();
        if (entries != null && entries.size() > 0) {
            PreloadTask currentTask = createPreloadTask(entries.get(0));
            if (currentTask != null) {
                currentTask.executeOnWorkThread();
            }
        }
    }

    /**
     * Only registers channels; no load starts until a timer pass or preloadChannel runs.
     */
    private void preloadEntry(PreLoadEntry entry, String placementId) {

        ArrayMap<String, ChannelEntry> channelMap;
        ArrayMap<String, BaseAdapter> adapterMap;

        if (placementId.equalsIgnoreCase(normalPlacementId)) {
            channelMap = normalChannelMap;
            adapterMap = normalAdapterMap;
        } else {
            channelMap = videoChannelMap;
            adapterMap = videoAdapterMap;
        }

        if (entry != null && entry.getChannelList() != null && entry.getChannelList().size() > 0) {

            for (ChannelEntry channelEntry : entry.getChannelList()) {

                String key = "" + channelEntry.getChannelNewAp();

                String log = "preload " + placementId + " add channel " + channelEntry.getChannelNewAp();

                // Channels with new-ap 104 are skipped here and never enter any map.
                if (channelEntry.getChannelNewAp() == 104) {
                    continue;
                }

                // Listed new-ap values get a null adapter slot in the placement's maps; all others
                // go to the shared nativeChannelMap. Because the key is only the new-ap, a later
                // channel with the same new-ap replaces an earlier one.
                switch (channelEntry.getChannelNewAp()) {
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 110:
                    case 112:
                    case 113:
                    case 114:
                        adapterMap.put(key, null);
                        channelMap.put(key, channelEntry);
                        break;
                    default:
                        nativeChannelMap.put(key, channelEntry);
                        break;
                }
            }
        }
    }

    /**
     * Requests a load for each channel unless adapterMap holds a non-null adapter for its key; a
     * missing key and a null slot both lead to preloadChannel.
     */
    private void preloadAllChannels(ArrayMap<String, BaseAdapter> adapterMap, ArrayMap<String, ChannelEntry> channelMap, String placementId) {
        String log = String.format("preload all %s channel...", placementId);

        if (channelMap != null && channelMap.size() > 0) {

            Collection<ChannelEntry> entries = channelMap.values();

            Iterator<ChannelEntry> iterator = entries.iterator();

            while (iterator.hasNext()) {

                ChannelEntry channelEntry = iterator.next();
                String key = "" + channelEntry.getChannelNewAp();

                String msg = "预加载 key " + key;


                if (adapterMap.containsKey(key)) {
                    msg = "adapter包含 预加载 key " + key;


                    BaseAdapter adapter = adapterMap.get(key);

                    if (adapter != null) {
                        continue;
                    } else {
                        preloadChannel(key, placementId.equalsIgnoreCase(normalPlacementId));
                    }
                } else {
                    msg = "adapter不包含 预加载 key " + key;
                    preloadChannel(key, placementId.equalsIgnoreCase(normalPlacementId));
                }
            }

        }
    }


    /**
     * Intervals are in seconds; a repeat interval of 0 falls back to 60 for the normal pass and 30
     * for the native and video passes. The advert pass starts after 5 seconds. Each call schedules
     * new tasks on the same timer, so it should follow setPreLoadEntries and setAdvertEntry and
     * run once.
     */
    public void startPreloadTimers() {

        if (normalPreLoadEntry != null && normalPreLoadEntry.isPreLoadEnable()) {

            scheduleTask(new TimerTask() {
                @Override
                public void run() {
                    preloadAllChannels(normalAdapterMap, normalChannelMap, normalPlacementId);
                }
            }, 0, normalPreLoadEntry.getRepeatInterval() != 0 ? normalPreLoadEntry.getRepeatInterval() : 60);

            scheduleTask(new TimerTask() {
                @Override
                public void run() {
                    preloadAllChannels(normalAdapterMap, nativeChannelMap, normalPlacementId);
                }
            }, 0, normalPreLoadEntry.getRepeatInterval() != 0 ? normalPreLoadEntry.getRepeatInterval() : 30);
        }

        if (videoPreLoadEntry != null && videoPreLoadEntry.isPreLoadEnable()) {
            scheduleTask(new TimerTask() {
                @Override
                public void run() {
                    preloadAllChannels(videoAdapterMap, videoChannelMap, videoPlacementId);
                }
            }, 0, videoPreLoadEntry.getRepeatInterval() != 0 ? videoPreLoadEntry.getRepeatInterval() : 30);
        }

        if (advertEntry != null && advertAdapter == null) {
            scheduleTask(new TimerTask() {
                @Override
                public void run() {
                    preloadAdvertChannel();
                }
            }, 5, advertEntry.getRequestInterval());
        }
    }

    /**
     * Converts seconds to milliseconds; a non-positive interval drops the task without scheduling
     * it.
     */
    private void scheduleTask(TimerTask task, int delay, int interval) {
        if (timer != null && interval > 0) {
            timer.schedule(task, delay * 1000, interval * 1000);
        }
    }

    /**
     * Normal channels load only into a registered, empty slot, so a cached adapter is never
     * replaced. Native channels load only while adapterQueue has room. Video channels load
     * whenever registered, whether or not their slot is already filled.
     */
    public void preloadChannel(String channelKey, boolean fromNormal) {
        if (fromNormal) {
            if (normalChannelMap != null && normalChannelMap.containsKey(channelKey)) {
                ChannelEntry entry = normalChannelMap.get(channelKey);
                if (normalAdapterMap.containsKey(channelKey) && normalAdapterMap.get(channelKey) == null) {

                    PreloadTask currentTask = createPreloadTask(entry);

                    if (currentTask != null) {
                        currentTask.executeOnWorkThread();
                    }
                }
            } else {
                //直接判断是否到达缓存数量上线 如果没有预加载新广告
                ChannelEntry entry = nativeChannelMap.get(channelKey);

                String reached = channelKey + "原生类型广告 判断是否达到上限" + adapterQueue.size() + " " + maxCacheSize;

                if (adapterQueue != null && hasCacheCapacity()) {

                    PreloadTask currentTask = createPreloadTask(entry);

                    if (currentTask != null) {
                        currentTask.executeOnWorkThread();
                    }
                }
            }
        } else {
            if (videoChannelMap != null && videoChannelMap.containsKey(channelKey)) {
                ChannelEntry entry = videoChannelMap.get(channelKey);

                PreloadTask currentTask = createPreloadTask(entry);
                if (currentTask != null) {
                    currentTask.executeOnWorkThread();
                }
            }
        }
    }

    /**
     * @param activity           activity
     * @param channelKey         渠道 key（"" + getChannelNewAp()）
     * @param fromNormal         是否为普通广告
     * @param needNativeCallback 回调类型
     * @return 是否准备就绪
     */
    public boolean checkPreloadReady(Activity activity, String channelKey, boolean fromNormal, boolean needNativeCallback) {
        this.activity = activity;//保证activity更新
        if (StringUtil.isNotEmptyString(channelKey)) {
            if (needNativeCallback) {
                //use native form
                //转成数字判断
                try {
                    // A non-numeric key throws NumberFormatException, which is caught and ends in
                    // false. A key outside 106-109 and 111 also returns false, without checking
                    // the maps.
                    int channelType = Integer.valueOf(channelKey);

                    switch (channelType) {
                        case 106:
                        case 107:
                        case 108:
                        case 109:
                        case 111:
                            String sizeMsg = "高价数量 " + adapterQueue.size() + " 或 低价数量 " + adapterQueue.size();
                            // Any queued adapter counts, whatever its channel key.
                            return adapterQueue.size() > 0;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                //normal form
                if (fromNormal) {
                    //判断normal广告是否存在 检查出来
                    String adMsg = "使用普通广告缓存. 是否包含: " + normalAdapterMap.containsKey(channelKey);

                    // An unregistered key and a registered key with an empty slot both give false.
                    if (normalAdapterMap.containsKey(channelKey)) {

                        adMsg = "使用普通广告缓存. 是否包含: " + (normalAdapterMap.get(channelKey) != null);

                        return normalAdapterMap.get(channelKey) != null;
                    }

                } else {
                    String adMsg = "使用视频广告缓存. 是否包含: " + (videoAdapterMap.get(channelKey) != null);

                    if (videoAdapterMap.containsKey(channelKey) && videoAdapterMap.get(channelKey) != null) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * After taking an adapter, it requests a replacement for the same key and reports "PCP". With
     * key "101", caller "5", task "show" and position "abc", the tag is "101_5_show_abc". The
     * report reads the activity field, so setPreLoadEntries or checkPreloadReady must have run
     * first.
     */
    public BaseAdapter pollAdapter(String callerPlacementId, String channelKey, boolean fromNormal, boolean nativeRender, String callerTask) {

        BaseAdapter adapter = takeCachedAdapter(channelKey, fromNormal, nativeRender);

        if (adapter != null) {
            // takeCachedAdapter has just set the slot to null, so the normal branch of
            // preloadChannel passes its empty-slot check and starts the reload.
            preloadChannel(channelKey, fromNormal);

            String tag = channelKey + "_" + callerPlacementId + "_" + callerTask + "_" + adapter.getChannelEntry().getChannelPosID();

            ProgressReport.reportCustomEvent(activity.getApplicationContext(), "PCP", tag);
        }

        return adapter;
    }

    /**
     * A native-render request with a non-empty queue takes the front adapter and ignores
     * channelKey; with an empty queue it falls through to the maps. A map lookup returns the
     * slot's value, which may be null, and sets the slot to null; the video branch adds that null
     * entry even for a key it did not hold.
     */
    private BaseAdapter takeCachedAdapter(String channelKey, boolean fromNormal, boolean nativeRender) {
        if (nativeRender && adapterQueue != null && adapterQueue.size() > 0) {
            //移除adapter
            BaseAdapter cachedAdapter = adapterQueue.pollFirst();
            String msg = "从低价缓存推出后 剩余 " + adapterQueue.size();
            // Only queued adapters get onTaken, matching the markCached call in addToCache; map
            // adapters get neither.
            cachedAdapter.onTaken();
            return cachedAdapter;
        } else {
            if (fromNormal) {
                //normal adapter
                if (normalAdapterMap != null && normalAdapterMap.containsKey(channelKey)) {
                    BaseAdapter cachedAdapter = normalAdapterMap.get(channelKey);
                    normalAdapterMap.put(channelKey, null);
                    return cachedAdapter;
                }
            } else {
                if (videoAdapterMap != null && videoAdapterMap.size() > 0) {
                    BaseAdapter cachedAdapter = videoAdapterMap.get(channelKey);
                    videoAdapterMap.put(channelKey, null);
                    return cachedAdapter;

                }
            }
        }

        return null;
    }


    /**
     * Adapters that implement BidResult report with their ecpm. A null adapter, as passed on
     * errors, reports without one.
     */
    private void reportAdEvent(BaseAdapter adapter, String eventAction, String channelPosId, String placementId, String channelType) {

        if (adapter != null && adapter instanceof BidResult) {
            int ecpm = ((BidResult) adapter).getBidEcpm();

            ProgressReport.reportAdEventWithBid(activity, channelPosId, placementId, channelType, "0", eventAction, ecpm);

        } else {
            //不使用price
            ProgressReport.reportAdEvent(activity, channelPosId, placementId, channelType, "0", eventAction);

        }
    }

    public static class InstanceHolder {
        private static volatile AdPreLoader INSTANCE = new AdPreLoader();

        private InstanceHolder() {
        }

        public static AdPreLoader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * True while the queue holds fewer than 20 adapters.
     */
    public boolean hasCacheCapacity() {
        return adapterQueue.size() < maxCacheSize;
    }

    /**
     * Always returns true and does not check the capacity itself; preloadChannel checks it before
     * starting a native load.
     */
    public boolean addToCache(BaseAdapter adapter) {

        String tag = "原生缓存 添加 " + adapter.getChannelEntry().getChannelNewAp();
        adapter.markCached();
        adapterQueue.addLast(adapter);
        sortAdapterQueue();
        return true;
    }

    /**
     * Routing checks the advert placement first, then the channel use form, while the map key
     * remains the new-ap. With a listed use form but a placement other than "97" or "98", and with
     * any unlisted use form, the adapter is not kept.
     */
    private void cacheAdapter(BaseAdapter adapter) {
        //cache
        if (adapter != null && adapter.getChannelEntry() != null) {
            ChannelEntry channelEntry = adapter.getChannelEntry();

            if (advertPlacementId.equalsIgnoreCase(channelEntry.getSNSPlacementID())) {

                advertAdapter = adapter;
                return;
            }

            switch (channelEntry.getChannelUseForm()) {

                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 110:
                case 112:
                case 113:
                case 114:
                    String log = "非自渲染缓存 添加 " + adapter.getChannelEntry().getChannelNewAp();

                    if (normalPlacementId.equalsIgnoreCase(adapter.getChannelEntry().getSNSPlacementID())) {
                        normalAdapterMap.put("" + adapter.getChannelEntry().getChannelNewAp(), adapter);
                    }

                    if (videoPlacementId.equalsIgnoreCase(adapter.getChannelEntry().getSNSPlacementID())) {
                        videoAdapterMap.put("" + adapter.getChannelEntry().getChannelNewAp(), adapter);
                    }
                    break;

                case 106:
                case 107:
                case 108:
                case 109:
                case 111:
                    addToCache(adapter);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The activity argument is not used. An entry with any other ID is ignored and leaves the
     * stored entry unchanged.
     */
    public void setAdvertEntry(Activity activity, AdvertEntry advertEntry) {
        if (advertEntry != null && advertEntry.getID().equals(advertPlacementId)) {
            this.advertEntry = advertEntry;
        }
    }

    /**
     * Empties the slot before reloading so the new load can fill it; when the slot is empty it
     * returns null and starts no load.
     */
    public BaseAdapter pollAdvertAdapter() {

        if (advertAdapter != null) {

            BaseAdapter adapter = advertAdapter;

            advertAdapter = null;

            preloadAdvertChannel();

            return adapter;
        }

        return null;
    }

    /**
     * Entries with IDs other than "97" and "98" are ignored. Registration adds keys to the
     * existing maps or replaces them, and never removes channels from an earlier call.
     */
    public void setPreLoadEntries(Activity activity, ArrayList<PreLoadEntry> preLoadEntries) {

        this.activity = activity;

        if (preLoadEntries != null && preLoadEntries.size() > 0) {

            for (PreLoadEntry entry : preLoadEntries) {

                if (entry.getID().equalsIgnoreCase(normalPlacementId)) {

                    normalPreLoadEntry = entry;

                    preloadNormalEntry(normalPreLoadEntry);
                }

                if (entry.getID().equalsIgnoreCase(videoPlacementId)) {

                    videoPreLoadEntry = entry;

                    preloadVideoEntry(videoPreLoadEntry);
                }
            }
        }
    }

}
