/*
 * Singleton front for a remote advert controller that is loaded by reflection into remoteCtrl.
 * Most public methods forward to remoteCtrl and do nothing until bindRemoteController has bound
 * it. showAd looks up a MultiSourceAd, keeps banner positions in adCache, attaches adListener and
 * asks the ad to request and preload. AdvertEventListener tracks the active ad, the exposure flag
 * and the exposure time, and passes close and exposure events on to the cached banners.
 * ActivityAdvertCallbacks is registered in onAppCreated; it reports the ad info recorded by
 * onAdInfo when the game activity resumes or is destroyed, then clears it.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.ArrayMap;

import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.constants.BaseJniConstants;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.msg.MsgDeliverQueue;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.GlobalConstants;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.android.sns.sdk.plugs.remote.IRemoteCtrlStub;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdvertPlugsController implements AppLifecycleCallback {
    private static final String TAG = "AdvertPlugsCtrl";

    /**
     * Set by onAdInfo, then read and cleared by ActivityAdvertCallbacks.
     */
    private String adPosition;

    private String channelPosId;

    /**
     * Latest ad passed to onResult; if an ad is on screen when a different instance arrives, the
     * old one is stopped and closed.
     */
    private MultiSourceAd activeAd = null;

    /**
     * True from a code-3 exposure until a code-3 close; onResult and code-1 exposures check it.
     */
    private boolean adExposed = false;

    /**
     * Holds only the top and bottom banner ads, keyed by position, so close and exposure events
     * can reach them.
     */
    private ArrayMap<String, MultiSourceAd> adCache = new ArrayMap<>();

    /**
     * Wall-clock milliseconds of the last code-3 exposure; 0 until one happens.
     */
    private long exposureTime = 0L;

    /**
     * Set in onAppCreated and used for event reports; null before that.
     */
    private Context appContext = null;

    private ActivityAdvertCallbacks activityCallbacks = new ActivityAdvertCallbacks();

    private AdLoadListener adListener = new AdvertEventListener();

    /**
     * Volatile so that methods reading it without a lock see the binding made inside
     * bindRemoteController's lock.
     */
    private volatile SdkEventListener remoteCtrl;

    /**
     * Registered with GameMessageDispatcher in onAppCreated only if remoteCtrl is already bound by
     * then.
     */
    private RemoteEventHandler remoteEventHandler = new RemoteEventHandler(this);

    private AdvertPlugsController() {
    }

    public long getExposureTime() {
        return this.exposureTime;
    }

    public void closeAd(String adPosition) {
        if (this.remoteCtrl != null)
            this.remoteCtrl.closeAd(adPosition);
    }

    public AdLoadListener getAdListener() {
        return this.adListener;
    }

    /**
     * The instance is created eagerly when this holder class initialises.
     */
    public static class AdvertPlugsControllerHolder {
        private static volatile AdvertPlugsController INSTANCE = new AdvertPlugsController();

        private AdvertPlugsControllerHolder() {
        }

        public static AdvertPlugsController getInstance() {
            return INSTANCE;
        }
    }

    public static AdvertPlugsController getInstance() {
        return AdvertPlugsControllerHolder.getInstance();
    }

    public class AdvertEventListener implements RequestListener {
        @Override
        public void onResult(String position, MultiSourceAd ad) {
            // The replacement only happens when an ad is currently on screen and a different
            // instance is reported. The old ad is reported, stopped and closed on the game
            // activity. activeAd is overwritten in every case.
            if (AdvertPlugsController.this.activeAd != null && AdvertPlugsController.this.adExposed)
                if (AdvertPlugsController.this.activeAd != ad) {
                    String.format("%s展示中的插屏被%s替代", new Object[] { AdvertPlugsController.this.activeAd.getAdId(), position });
                    ProgressReport.reportCustomEventNewPoint(AdvertPlugsController.this.appContext, String.format("%s展示中的插屏被%s替代", new Object[] { AdvertPlugsController.this.activeAd.getAdId(), position }));
                    AdvertPlugsController.this.activeAd.stopAd(ContextManager.getInstance().getGameActivity());
                    AdvertPlugsController.this.activeAd.closeAd(ContextManager.getInstance().getGameActivity());
                } else {
                    String.format("同一个实例%s替代%s", new Object[] { AdvertPlugsController.this.activeAd.getAdId(), position });
                }
            AdvertPlugsController.this.activeAd = ad;
        }

        @Override
        public void onLoaded(String position) {}

        @Override
        public void onAdClose(String position, int code) {
            String.format("advert ctrl has ad close %s / %s", new Object[] { position, Integer.valueOf(code) });
            // Only code 3 clears the exposure flag and calls onClose on every non-null cached
            // banner; other codes change nothing.
            if (code == 3) {
                AdvertPlugsController.this.adExposed = false;
                String.format("插屏关闭...%s", new Object[] { position });
                if (AdvertPlugsController.this.adCache.values() != null && AdvertPlugsController.this.adCache.values().size() > 0)
                    for (MultiSourceAd ad : AdvertPlugsController.this.adCache.values()) {
                        if (ad != null)
                            ad.onClose();
                    }
            }
        }

        @Override
        public void onAdExposure(String name, int code) {
            String.format("advert ctrl has ad exposure %s / %s", new Object[] { name, Integer.valueOf(code) });
            // Code 3 marks an ad as shown, stamps the time and calls onExposed on every cached
            // banner.
            if (code == 3) {
                AdvertPlugsController.this.adExposed = true;
                AdvertPlugsController.this.exposureTime = System.currentTimeMillis();
                if (AdvertPlugsController.this.adCache.values() != null && AdvertPlugsController.this.adCache.values().size() > 0)
                    for (MultiSourceAd ad : AdvertPlugsController.this.adCache.values()) {
                        if (ad != null)
                            ad.onExposed();
                    }
            }
            // Code 1 notifies only the banner cached under name, and only while an ad is on
            // screen. For example, a code-1 event for a cached bottom banner after a code-3
            // exposure calls onExposed on that banner alone; before any code-3 exposure it is
            // ignored.
            if (code == 1 &&
                    AdvertPlugsController.this.adExposed && AdvertPlugsController.this.adCache != null && AdvertPlugsController.this
                    .adCache.get(name) != null)
                AdvertPlugsController.this.adCache.get(name).onExposed();
        }

        @Override
        public void onLoadFailed(String position, ErrorCode code) {}

        @Override
        public void onClosed(String position) {}

        @Override
        public void onAdInfo(String advertId, String channelPosId) {
            // The first argument goes to adPosition and the second to channelPosId.
            // ActivityAdvertCallbacks reports them in that order.
            AdvertPlugsController.this.adPosition = advertId;
            AdvertPlugsController.this.channelPosId = channelPosId;
        }
    }

    /**
     * deliverPending runs even when remoteCtrl is unbound, so queued messages are flushed on every
     * response.
     */
    public void applyResponse(SDKResponseEntry entry) {
        if (this.remoteCtrl != null) {
            this.remoteCtrl.onResponse(entry);
        }
        MsgDeliverQueue.getInstance().deliverPending();
    }

    public void onContextAttached(Context context) {
        if (this.remoteCtrl != null)
            this.remoteCtrl.init(context);
    }

    // Loads the remote advert controller by reflection, once.
    public void bindRemoteController() {
        // The lock makes concurrent callers create at most one controller; the early return makes
        // repeat calls no-ops.
        synchronized (this) {

            if (this.remoteCtrl != null) return;
            IRemoteCtrlStub stub = (IRemoteCtrlStub) ReflectHelper.createInstanceByName(GlobalConstants.ADVERT_PLUGIN_REMOTE, new Class[0], new Object[0]);
            // If reflection yields null, remoteCtrl stays null and a later call can try again.
            if (stub != null) {
                SdkEventListener listener = (SdkEventListener)stub.stub();
                // The instanceof test rejects a null stub() result, which leaves the controller
                // unbound.
                if (listener instanceof SdkEventListener) {
                    this.remoteCtrl = listener;
                    String.format("bind remote ctrl ver : %s ref : %s", new Object[] { this.remoteCtrl.getVersion(), this.remoteCtrl.toString() });
                }
            }
            return;
        }
    }

    /**
     * Does nothing when remoteCtrl is unbound or has no ad for the position.
     */
    public void showAd(final String position, DeliveryTask task) {

        MultiSourceAd advert = getAdvert(position);
        if (advert != null) {
            // Only the two banner positions are cached, so listener events fan out to banners and
            // not to other ad types.
            if (position.equalsIgnoreCase(MessageTranslator.DefiniteMsg.TOP_BANNER_ON.getMessageID()) || position
                    .equalsIgnoreCase(MessageTranslator.DefiniteMsg.BOTTOM_BANNER_ON.getMessageID()))
                this.adCache.put(position, advert);
            // The listener is attached before handleEvent and the request, so callbacks from this
            // show reach the controller.
            advert.setAdListener(this.adListener);
            advert.handleEvent(task);
            // Preload display is attempted only when requestAfterDelay returns true.
            if (advert.requestAfterDelay(ContextManager.getInstance().getGameActivity(), true)) {
                advert.tryShowPreload(ContextManager.getInstance().getGameActivity());
            }
        }
    }

    public MultiSourceAd getAdvert(String id) {
        return (this.remoteCtrl != null) ? this.remoteCtrl
                .getAdvert(id) :
                null;
    }

    public void setAdAvailable(String position, boolean flag) {
        if (this.remoteCtrl != null)
            this.remoteCtrl.setAdAvailable(position, flag);
    }

    public void releaseAd(String position) {
        if (this.remoteCtrl != null)
            this.remoteCtrl.releaseAd(position);
    }

    /**
     * Broadcasts a "ThreadGetState" message on a work thread: the ad's own state info if one
     * exists, otherwise a default JSON object. Nothing is sent when remoteCtrl is unbound.
     */
    public void queryAdState(final String position) {
        if (this.remoteCtrl != null) {
            MultiSourceAd ad = this.remoteCtrl.getAdvert(position);
            if (ad != null) {
                SDKTaskManager.getInstance().executeWorkTask(new Runnable() {
                    @Override
                    public void run() {
                        GameMessageDispatcher.getInstance().broadcastMessageWithExtra("ThreadGetState", ad.getStateInfo());
                    }
                });
            } else {
                // Default state reported when no advert exists for this position
                final JSONObject imp = new JSONObject();
                try {
                    imp.put("id", position);
                    imp.put("state", "0");
                    imp.put("timeInterval", "30");
                    imp.put("totalClickTime", 0);
                    imp.put("act", "60");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SDKTaskManager.getInstance().executeWorkTask(new Runnable() {
                    @Override
                    public void run() {
                        GameMessageDispatcher.getInstance().broadcastMessageWithExtra("ThreadGetState", imp.toString());
                    }
                });
            }
        }
    }

    public void onPosterClick(final String position) {
        String.format(" click poster view ..........%s", new Object[] { position });
        if (this.remoteCtrl != null)
            this.remoteCtrl.onPosterClick(position);
    }

    /**
     * appContext is stored first so that later reports have a context. Remote hooks attach only if
     * binding happened earlier, while the activity callbacks are registered for the Unity activity
     * either way.
     */
    @Override
    public void onAppCreated(Application gameApplication) {
        this.appContext = gameApplication.getApplicationContext();
        if (this.remoteCtrl != null) {
            this.remoteCtrl.onAppStarted(gameApplication);
            GameMessageDispatcher.getInstance().addReceiver(this.remoteEventHandler);
        }
        ActivityLifecycleDispatcher.getInstance().addListener(BaseJniConstants.UNITY_ACTIVITY_NAME, this.activityCallbacks);
    }

    public class ActivityAdvertCallbacks extends ActivityLifecycleAdapter {

        @Override
        public void onResume(Activity activity) {
            super.onResume(activity);
            // Resume reports "ad_action_out" as "position|channelPosId"; for example "p1" and "c9"
            // give "p1|c9", and a null channelPosId gives "p1|null". Both fields are cleared so
            // the event is reported once.
            if (StringUtil.isNotEmptyString(AdvertPlugsController.this.adPosition)) {
                ProgressReport.reportCustomEvent(AdvertPlugsController.this.appContext, "ad_action_out", AdvertPlugsController.this.adPosition + "|" + AdvertPlugsController.this.channelPosId);
                AdvertPlugsController.this.adPosition = null;
                AdvertPlugsController.this.channelPosId = null;
            }
        }
        
        @Override
        public void onDestroy(Activity activity) {
            super.onDestroy(activity);
            // Destroy reports "ad_action_in" with the position only and clears adPosition but not
            // channelPosId.
            if (StringUtil.isNotEmptyString(AdvertPlugsController.this.adPosition)) {
                ProgressReport.reportCustomEvent(AdvertPlugsController.this.appContext, "ad_action_in", AdvertPlugsController.this.adPosition);
                AdvertPlugsController.this.adPosition = null;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity gameActivity) {
        if (this.remoteCtrl != null)
            this.remoteCtrl.onActivityStarted(gameActivity);
    }
}
