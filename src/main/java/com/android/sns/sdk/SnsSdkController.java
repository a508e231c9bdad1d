/*
 * Drives SDK start-up through a process-wide singleton. init stores the application context and
 * the callback, then races OAID retrieval against a five-second timeout on the main thread.
 * Whichever finishes first calls GlobalConfigManager.fetchConfig(false), and the initTimedOut flag
 * stops a late OAID from fetching a second time. Alongside this it loads activity plugins, reports
 * device info and loads all protocol texts. attachContext separately registers a
 * ControlMessageHandler with GameMessageDispatcher.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.oaid.OAIDHelper;

public class SnsSdkController {
    private final int oaidTimeoutMessage = 1;
    private boolean initTimedOut = false;
    private Handler timeoutHandler;
    private final static String TAG = "SnsSDKCtrl";
    private ControlMessageHandler controlMessageHandler;
    private Context appContext;

    private SnsSdkController() {
        // The handler runs on the main looper, so both the timeout flag and the fallback config
        // fetch are handled on the main thread.
        timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null) {
                    if (msg.what == oaidTimeoutMessage) {
                        initTimedOut = true;
                        GlobalConfigManager.getInstance().fetchConfig(false);
                    }
                }
            }
        };
    }

    /**
     * 对外的初始化，在回调中返回阻断模式
     */
    public void init(Context context, InitCallback callback) {
        // The application context must be stored before startInit, because startOaidInit and
        // LawLoader read the field rather than the context passed in.
        appContext = context.getApplicationContext();
        startInit(context, callback);
    }

    /**
     * 绑定事件处理
     */
    public void attachContext(Context appContext) {
        // Replaces the stored context and registers a new handler on each call; earlier handlers
        // are not removed here.
        this.appContext = appContext;
        controlMessageHandler = new ControlMessageHandler(appContext);
        GameMessageDispatcher.getInstance().addReceiver(controlMessageHandler);
    }

    private void startInit(Context context, InitCallback initCallback) {
        /**
         * 保存初始化回调
         */
        GlobalConfigManager.getInstance().setInitCallback(initCallback);

        startOaidInit();
        /**
         * 加载活动插件plugin
         */
        PluginLoader.loadActivityPluginsAll(new ResultRegistrar.ResultCallback() {
            @Override
            public void onResult(boolean result) {
                // The plugin result is stored as the wake-float config. It is passed on as the
                // block status only once a response cache exists; with no cache yet, onBlockStatus
                // is not called from here.
                GlobalConfigManager.getInstance().setWakeFloatConfig(true, result);
                String cache = "init ch callback block or not...." + GlobalEntryHolder.getInstance().getResponseCache();
                if (GlobalEntryHolder.getInstance().getResponseCache() != null) {
                    initCallback.onBlockStatus(result);
                }
            }
        });

        // Device reporting and protocol loading start without waiting for the OAID or the plugin
        // result.
        new DeviceInfoReporter().reportDeviceInfo(context);
        LawLoader.loadAllProtos(appContext);
    }


    /**
     * 初始化oaid
     */
    private void startOaidInit() {
        /**
         * 发送5s的延时消息，超时后不再等待oaid，直接请求配置
         */
        timeoutHandler.sendEmptyMessageDelayed(oaidTimeoutMessage, 5 * 1000);
        // If the OAID arrives within 5 s, the pending timeout is cancelled and the config is
        // fetched here. If it arrives later, initTimedOut is already true and only the advertising
        // ID is saved.
        OAIDHelper.initOAID(appContext, new OAIDHelper.IOaidUpdate() {
            @Override
            public void update(String oaid) {
                IdManager.setAdvertisingId(appContext, oaid);
                if (timeoutHandler != null && timeoutHandler.hasMessages(oaidTimeoutMessage)) {
                    timeoutHandler.removeMessages(oaidTimeoutMessage);
                }
                if (!initTimedOut) {
                    GlobalConfigManager.getInstance().fetchConfig(false);
                }
            }
        });
    }

    /**
     * onBlockStatus is called from the plugin result in this class; onComplete is not called here.
     */
    public interface InitCallback {
        void onBlockStatus(boolean isBlock);

        void onComplete(boolean result);

    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, so the main-looper Handler is built on the
         * first getInstance call.
         */
        private volatile static SnsSdkController INSTANCE = new SnsSdkController();

        private SingletonHolder() {
        }

        public static SnsSdkController getInstance() {
            return INSTANCE;
        }
    }


    public static SnsSdkController getInstance() {
        return SingletonHolder.getInstance();
    }

}
