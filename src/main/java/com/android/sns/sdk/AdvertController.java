/*
 * Singleton that takes the SDK's app, activity and response events, builds one ad object per
 * advert entry in the response, and routes show, close, release and click calls to those ads by
 * id. onAppStarted must run before onResponse, because createAdvert needs the stored application
 * Context and returns null without it. onResponse stores the global config first, then builds ads
 * into a map of all ids plus three group maps, then sets up bidding, preloading and limits with
 * the activity saved by onActivityStarted. closeAd and releaseAd reset and re-request one ad, or,
 * for an empty id, every ad of group 1 or group 7, against the game activity current at call time.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.ArrayMap;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.ab.limit.LimitManager;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * SDK 中主要管理广告位
 */
public class AdvertController implements SdkEventListener {

    private String TAG = "AdvertCtrl";

    /**
     * Every registered ad keyed by its string id; a value can be null when createAdvert had no
     * Context or met an unknown style.
     */
    private final ArrayMap<String, MultiSourceAd> advertsById = new ArrayMap<>();
    /**
     * Group 1 for getAdverts: ids equal, ignoring case, to the TOP_BANNER_ON or BOTTOM_BANNER_ON
     * message ids; an ad here can also sit in a range group.
     */
    private final ArrayMap<String, MultiSourceAd> specialAdverts = new ArrayMap<>();//广告位id 104、126
    /**
     * Group 7: numeric ids 200 through 269 inclusive.
     */
    private final ArrayMap<String, MultiSourceAd> type7Adverts = new ArrayMap<>();//广告位id 200 ~ 270
    /**
     * Group 8: numeric ids 270 through 299 inclusive.
     */
    private final ArrayMap<String, MultiSourceAd> type8Adverts = new ArrayMap<>();//广告位id 270 ～ 300
    /**
     * Null until the first onResponse; set there before registerAdverts so each ad created
     * receives this response's config.
     */
    private ConfigEntry globalConfig;

    private Context appContext;
    /**
     * Last activity from onActivityStarted; onResponse passes it to bidding and preloading, so it
     * is null there if no activity has started yet.
     */
    private Activity activity;

    /**
     * 单例，饿汉式。
     */
    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded; class initialization guarantees a single
         * instance without locking.
         */
        private static volatile AdvertController instance = new AdvertController();

        private InstanceHolder() {
        }

        public static AdvertController getInstance() {
            return instance;
        }
    }

    public static AdvertController getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 默认构造
     */
    private AdvertController() {
    }

    @Override
    public void onAppStarted(Application application) {
        // Kept for createAdvert and init; until this runs, every ad created from a response is
        // null.
        appContext = application.getApplicationContext();
        CustomApplicationInitializer customApplicationInitializer = ProviderFactory.getInstance().createCustomInitProxy();
        if (customApplicationInitializer != null) {
            customApplicationInitializer.initCustomApplication(application);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.activity = activity;
        CustomApplicationInitializer customApplicationInitializer = ProviderFactory.getInstance().createCustomInitProxy();
        if (customApplicationInitializer != null) {
            customApplicationInitializer.onCreateContext(activity);
        }
    }

    @Override
    public void onResponse(SDKResponseEntry response) {
        // Must come before registerAdverts, since createAdvert hands globalConfig to each new ad.
        globalConfig = response.getGlobalConfig();
        registerAdverts(response.getGlobalAdvertList());
        BiddingController.getInstance().initPlatforms(activity,response.getBidPlatformList());

        AdPreLoader.getInstance().setPreLoadEntries(activity, response.getPreLoadEntryList());
        // The entry with id "99" goes to the preloader on its own, apart from the preload list set
        // just above.
        AdPreLoader.getInstance().setAdvertEntry(activity, response.getAdvertEntry("99"));
        AdPreLoader.getInstance().startPreloadTimers();

        // Limits are set up last, from the same response, after all ads exist.
        LimitManager.getInstance().initAdLimited(response);
    }

    /**
     * 通知自定义初始化代理绑定 onAppStarted 中保存的应用 Context（不使用传入的 context）
     */
    @Override
    public void init(Context context) {
        CustomApplicationInitializer customApplicationInitializer = ProviderFactory.getInstance().createCustomInitProxy();
        if (customApplicationInitializer != null) {

            customApplicationInitializer.onAttachContext(appContext);
        }
    }

    @Override
    public MultiSourceAd getAdvert(String advertId) {
        // Returns null both for unknown ids and for ids registered with a null ad.
        if (null != advertsById && advertsById.containsKey(advertId)) {
            return advertsById.get(advertId);
        }
        return null;
    }

    @Override
    public void setAdAvailable(String advertId, final boolean visibility) {
        // An empty id does nothing here, unlike closeAd and releaseAd, which treat it as "all of
        // a group".
        if (StringUtil.isNotEmptyString(advertId)) {
            final MultiSourceAd ad = getAdvert(advertId);
            if (ad != null) {
                // Work runs on the UI thread of the current game activity and is dropped when
                // there is none or it is finishing. The ad is always re-requested; it is attached
                // when visibility is true and taken off the screen when it is false.
                final Activity activity = ContextManager.getInstance().getGameActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ad.requestAfterDelay(activity);
                            if (visibility) {
                                ad.attach(activity);
                            } else {
                                ad.dismiss();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void closeAd(String advertId) {
        // A non-empty id resets and re-requests that ad only; an empty id does the same for every
        // ad of group 1, the top and bottom banner ids.
        if (StringUtil.isNotEmptyString(advertId)) {
            MultiSourceAd ad = getAdvert(advertId);
            if (ad != null) {
                ad.reset();
                ad.requestAfterDelay(ContextManager.getInstance().getGameActivity());
            }
        } else {
            Collection<MultiSourceAd> ads = getAdverts(1);
            if (ads != null && ads.size() > 0) {
                for (MultiSourceAd ad : ads) {
                    if (ad != null) {
                        ad.reset();
                        ad.requestAfterDelay(ContextManager.getInstance().getGameActivity());
                    }
                }
            }
        }
    }

    @Override
    public void releaseAd(String id) {

        // Same single-id path as closeAd; an empty id instead covers group 7, ids 200 to 269.
        if (StringUtil.isNotEmptyString(id)) {
            MultiSourceAd ad = getAdvert(id);
            if (ad != null) {
                ad.reset();
                ad.requestAfterDelay(ContextManager.getInstance().getGameActivity());
            }
        } else {
            Collection<MultiSourceAd> ads = getAdverts(7);
            if (ads != null && ads.size() > 0) {
                for (MultiSourceAd ad : ads) {
                    if (ad != null) {
                        ad.reset();
                        ad.requestAfterDelay(ContextManager.getInstance().getGameActivity());
                    }
                }
            }
        }
    }

    @Override
    public void onPosterClick(String id) {
        if (StringUtil.isNotEmptyString(id)) {
            MultiSourceAd ad = getAdvert(id);
            // Only ads built as NativeAdView, which createAdvert does for exposure style 7,
            // respond; clicks on other ad types are ignored.
            if (ad != null && ad instanceof NativeAdView) {
                ((NativeAdView) ad).showChannel();
            }
        }
    }

    /**
     * 获取SDK 版本
     *
     * @return SDK的版本号
     */
    @Override
    public String getVersion() {
        return "1.0.0";
    }

    /**
     * 按规则查询和获取所有广告
     *
     * @param adType 1 为广告位 104、126，7 为广告位 200 ~ 270，8 为广告位 270 ~ 300
     * @return 对应的广告集合，类型未知时为 null
     */
    private Collection<MultiSourceAd> getAdverts(int adType) {

        if (adType == 1) {
            // ArrayMap.values() is a view backed by the map, so callers see later registrations.
            return specialAdverts.values();
        } else if (adType == 7) {
            return type7Adverts.values();
        } else if (adType == 8) {
            return type8Adverts.values();
        }
        return null;

    }

    /**
     * 批量注册广告，并按广告位 id 分组
     *
     * @param entries advert entries from the response.
     */
    private void registerAdverts(ArrayList<AdvertEntry> entries) {
        if (null != entries && entries.size() > 0) {
            for (AdvertEntry adv : entries) {
                MultiSourceAd ad = createAdvert(adv);
                // The ad is stored by id before the id is parsed; a repeated id replaces the
                // earlier ad, and the maps are never cleared, so ids missing from a later response
                // keep their old ads.
                advertsById.put(adv.getID(), ad);

                // A non-numeric id throws NumberFormatException, which ends the loop and leaves
                // later entries unregistered; for example "250" goes to group 7, "270" to group 8
                // and "300" to neither.
                int id = Integer.valueOf(adv.getID());
                //广告位id 200 ~ 270
                if (id >= 200 && id < 270) {
                    type7Adverts.put(adv.getID(), ad);
                }
                //广告位id 270 ～ 300
                else if (id >= 270 && id < 300) {
                    type8Adverts.put(adv.getID(), ad);
                }

                // Checked on its own, not as an else of the ranges, so a banner id falling in 200
                // to 299 would join two groups.
                if (adv.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.TOP_BANNER_ON.getMessageID())
                        || adv.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.BOTTOM_BANNER_ON.getMessageID())) {
                    specialAdverts.put(adv.getID(), ad);
                }
            }
        }

    }


    /**
     * @param advert advert entry from the response.
     * @return 按展示样式创建的广告，样式未知或尚无 Context 时为 null
     */
    private MultiSourceAd createAdvert(AdvertEntry advert) {
        // Ads built before onAppStarted are null and stay null in the maps, so getAdvert later
        // yields null for them.
        if (null != appContext) {
            // Style 7 gives a native ad with guide strategy 1, style 1 a banner with guide
            // strategy 0, 3 a channel ad, 2 and 6 a filtered adapter, 4 reward video and 8 a
            // disabled channel adapter; any other style falls through to null.
            switch (advert.getExposureStyle()) {
                case 7: {
                    return new NativeAdView(appContext, advert, globalConfig, StrategyLoader.getInstance().createGuideStrategy(1));
                }
                case 1: {
                    return new SnsBannerAd(appContext, advert, globalConfig, StrategyLoader.getInstance().createGuideStrategy(0));
                }
                case 3: {
                    return new ChannelAdvert(appContext, advert, globalConfig);
                }
                case 2:
                case 6: {
                    return new FilteredAdvertAdapter(appContext, advert, globalConfig);
                }
                case 4: {
                    return new RewardVideoAdapter(appContext, advert, globalConfig);
                }
                case 8: {
                    return new DisabledChannelAdapter(appContext, advert, globalConfig);
                }
            }
        }
        return null;
    }

}
