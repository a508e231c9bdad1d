/*
 * A singleton that links game scene messages and app lifecycle events to a channel login plugin
 * created by reflection in bindRemoteController. onAppCreated registers the SceneEventHandler with
 * GameMessageDispatcher only if the plugin is already bound, so binding must come first. Until the
 * plugin is bound, almost every forwarding method does nothing, and several also wait until SDK
 * initialization is done. Login results from the plugin go to the registered ResultCallback, or
 * wait in resultPending and lastResultFlag until one is set.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.activity.UserLoginActivity;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.GlobalConstants;
import com.android.sns.sdk.plugs.remote.IRemoteCtrlStub;

public final class LoginFacade implements AppLifecycleCallback, ResultRegistrar {
    private static final String TAG = "LoginPlugsCtrl";
    /**
     * Volatile because bindRemoteController writes it under a lock and other methods read it
     * without one. It stays null if the plugin class cannot be created or its stub is not a
     * ChannelSdk.
     */
    private volatile ChannelSdk channelController;

    /**
     * Set in onAppCreated. startLoginFlow uses it for event reporting and company checks, so it is
     * null before that callback.
     */
    private Application application;
    private ResultRegistrar.ResultCallback loginCallback;
    /**
     * Starts as the first-scene ID and is replaced by RETURN_FORM_* messages. onSceneExit does
     * nothing while it holds the normal-scene ID.
     */
    private String sceneId = MessageTranslator.DefiniteMsg.RETURN_FORM_FIRST_SCENE.getMessageID();
    /**
     * Set when the plugin reports a result while no loginCallback is registered. lastResultFlag
     * keeps that result for replay.
     */
    private boolean resultPending = false;
    private boolean lastResultFlag = false;

    /**
     * Makes startLoginFlow run once, unless SnsApplication.gameRestarted allows a second run.
     */
    private volatile boolean loginStarted = false;

    /**
     * Added to GameMessageDispatcher in onAppCreated, and only when channelController is bound by
     * then.
     */
    private GameMessageReceiver messageHandler = new SceneEventHandler();


    /**
     * 监听场景触发广告
     */
    public class SceneEventHandler implements GameMessageReceiver {

        /**
         * Private, so only LoginFacade creates instances, such as messageHandler.
         */
        private SceneEventHandler() {
        }

        @Override
        public void onMessage(DeliveryTask deliveryTask) {
            // Maps the source name to a DefiniteMsg and runs the matching action against the
            // current game activity. A task without a source is ignored, and unknown messages fall
            // to default.
            if (deliveryTask == null || deliveryTask.getSource() == null) return;
            MessageTranslator.DefiniteMsg msgID = MessageTranslator.getDefiniteMsg(deliveryTask.getSource().getName());
            switch (msgID) {
                case MORE_RECOMMEND_GAME:
                    LoginFacade.this.showMoreRecommend(ContextManager.getInstance().getGameActivity());
                    break;
                case CHANNEL_LOGIN:
                    LoginFacade.this.startLoginFlow();
                    break;
                case NOT_GAME_CENTER_START:
                    LoginFacade.this.openGameCenter(ContextManager.getInstance().getGameActivity());
                    break;
                case LINK_STORE_COMMENT:
                    LoginFacade.this.openAppStore(ContextManager.getInstance().getGameActivity());
                    break;
                case RETURN_FORM_FIRST_SCENE:
                case RETURN_FORM_NORMAL_SCENE:
                    // Only remembers the scene. The ID is checked later by onSceneExit.
                    LoginFacade.this.sceneId = msgID.getMessageID();
                    break;
                case TOAST_FULL_STAR_COMMENT:
                    LoginFacade.this.showChannelComment(ContextManager.getInstance().getGameActivity());
                    break;
                case EXIT_GAME:
                    LoginFacade.this.onSceneExit(ContextManager.getInstance().getGameActivity());
                    break;
                default:
                    break;
            }
        }


        @Override
        public String getResult(PluginInfo info) {
            String id = ControlMessageHandler.getMoreRecommendInfo(SnsApplication.getInstance().getAppContext(), info);
            if (StringUtil.isNotEmptyString(id)) {
                return id;
            }

            if (null != info && info.getName().equalsIgnoreCase(MessageTranslator.DefiniteMsg.VISIBLE_GAME_AGE_GRADE_ICON.getMessageID())) {
                return "1,0,0";
            }
            return "";
        }


        @Override
        public boolean canHandle(PluginInfo info) {
            if (null == info) return false;
            String name = info.getName();
            if (MessageTranslator.isDefiniteMsg(name)) {
                MessageTranslator.DefiniteMsg msgName = MessageTranslator.getDefiniteMsg(name);
                switch (msgName) {
                    case MORE_RECOMMEND_GAME:
                    case CHANNEL_LOGIN:
                    case APP_RECOMMEND_BTN_ID:
                    case NOT_GAME_CENTER_START:
                    case LINK_STORE_COMMENT:
                    case RETURN_FORM_FIRST_SCENE:
                    case RETURN_FORM_NORMAL_SCENE:
                    case TOAST_FULL_STAR_COMMENT:
                    case EXIT_GAME:
                        return true;
                    default:
                        return false;
                }
            }
            return false;
        }

        @Override
        public String[] getResults(PluginInfo info) {
            // No multi-value results are given for any message.
            return null;
        }
    }

    /**
     * instance is built when this holder class is initialized, which is on the first getInstance
     * call.
     */
    public static class SingletonHolder {
        private static volatile LoginFacade instance = new LoginFacade();

        private SingletonHolder() {
        }

        public static LoginFacade getInstance() {
            return instance;
        }
    }

    public static LoginFacade getInstance() {
        return SingletonHolder.getInstance();
    }

    private LoginFacade() {
    }

    private void showChannelComment(Activity activity) {
        if (channelController != null) {
            channelController.channelComment(activity);
        }
    }

    private void startLoginFlow() {
        // For example, on the first call loginStarted is false, so the flow runs. A second call
        // returns early unless gameRestarted is true, and in that case the flag is cleared and the
        // flow runs again.
        if (loginStarted && !SnsApplication.gameRestarted) {
            return;
        }

        if (SnsApplication.gameRestarted) {
            SnsApplication.gameRestarted = false;
        }

        loginStarted = true;

        ProgressReport.reportCustomEventNewPoint(application, "游戏发送500");

        // The company checks choose the path. 9606 shows the agreements and logs in at once, 9489
        // shows the agreements and then the delayed login screen, 9600 logs in at once without
        // agreements, and any other company gets only the delayed screen.
        boolean registerLoginEnabled = AppInfo.isCompany(application, ChannelChecker.CHANNEL_ID_9606);
        boolean gdprEnabled = AppInfo.isCompany(application, ChannelChecker.CHANNEL_ID_9489);
        boolean autoLoginEnabled = AppInfo.isCompany(application, ChannelChecker.CHANNEL_ID_9600);

        if (registerLoginEnabled || gdprEnabled) {
            AgreementLoginHelper.loginWithAgreements();
        }


        if (registerLoginEnabled || autoLoginEnabled) {
            // No ActionListener is given, so the outcome arrives only through the plugin's
            // ResultCallback.
            login(ContextManager.getInstance().getGameActivity(), null);
        } else {
            launchLoginDelayed();
        }
    }

    /**
     * sdkResponseEntry must be non-null whenever the plugin is bound, because it is used without a
     * check.
     */
    public void initLoginPlugin(SDKResponseEntry sdkResponseEntry) {
        if (channelController != null) {
            channelController.initLoginPluginCtrl(sdkResponseEntry.getGlobalConfig());
        }
    }


    public void bindRemoteController() {
        // Locked and checked again so the plugin is created only once. If reflection returns null,
        // or the stub does not produce a ChannelSdk, the controller stays null and a later call
        // tries again.
        synchronized (this) {
            if (channelController != null) {
                return;
            }
            IRemoteCtrlStub stub = (IRemoteCtrlStub) ReflectHelper.createInstanceByName(GlobalConstants.LOGIN_PLUGIN_REMOTE,
                    new Class[]{}, new Object[]{});
            if (stub != null) {
                Object ctrl = stub.stub();
                if (ctrl instanceof ChannelSdk) {
                    channelController = (ChannelSdk) ctrl;
                    // onFinishWithFlag delivers the flag at once if a listener exists, and
                    // otherwise keeps it for setResultListener. onFinish closes the active
                    // interstitial and finishes every activity.
                    channelController.setResultCallback(new com.android.sns.sdk.ResultCallback() {
                        @Override
                        public void onFinishWithFlag(boolean flag) {
                            lastResultFlag = flag;
                            if (loginCallback != null) {
                                loginCallback.onResult(flag);
                            } else {
                                resultPending = true;
                            }
                        }

                        @Override
                        public void onFinish() {
                            InterstitialAdManager.getInstance().dismissActiveAd();
                            finishAllActivities();
                        }
                    });
                }

            }
        }
    }

    //打开游戏中心
    public void openGameCenter(Activity activity) {
        // Does nothing until SDK initialization is done and the plugin is bound. The next two
        // methods follow the same rule.
        if (!GlobalEntryHolder.getInstance().isSdkInitDone()) {
            return;
        }
        if (channelController != null) {
            channelController.toGameCenter(activity);
        }
    }

    //打开AppStore
    public void openAppStore(Activity activity) {
        if (!GlobalEntryHolder.getInstance().isSdkInitDone()) {
            return;
        }
        if (channelController != null) {
            channelController.toChannelAppStore(activity);
        }
    }

    //更多推荐
    public void showMoreRecommend(Activity activity) {
        if (!GlobalEntryHolder.getInstance().isSdkInitDone()) {
            return;
        }
        if (channelController != null) {
            channelController.showMoreRecommend(activity);
        }
    }

    //登录
    public void login(Activity activity, ActionListener listener) {
        // listener may be null, since startLoginFlow passes null.
        if (channelController != null) {
            channelController.channelLogin(activity, listener);
        }
    }

    //退出
    private void handleExit(final Activity activity) {
        // The plugin gets the first chance to handle exit on the UI thread. If channelExit returns
        // false, the SDK's own exit dialog is shown, and its onLoad finishes every activity.
        if (channelController == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!channelController.channelExit(activity)) {
                    BaseDialog.showExitDialog(activity, new NoOpAdEventListener() {
                        @Override
                        public void onLoad() {
                            super.onLoad();
                            LoginFacade.this.finishAllActivities();
                        }
                    });
                }
            }
        });
    }

    private void finishAllActivities() {
        SnsApplication.getInstance().finishAllActivities();
    }

    @Override
    public void onAppCreated(Application application) {
        this.application = application;
        if (channelController != null) {
            channelController.onAppStarted(application);
            GameMessageDispatcher.getInstance().addReceiver(messageHandler);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The plugin's onActivityStarted hook is called on each resume.
        if (channelController != null) {
            channelController.onActivityStarted(activity);
        }
    }

    /**
     * Passes the login activity result through to the plugin unchanged.
     */
    public void onLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (channelController != null) {
            channelController.channelLoginActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void setResultListener(ResultRegistrar.ResultCallback callback) {
        // Replays a result that arrived before any listener. resultPending is never cleared, so
        // every later listener also gets it.
        loginCallback = callback;
        if (resultPending) {
            notifyResult(lastResultFlag);
        }
    }

    /**
     * Used only for replay from setResultListener, and it does nothing when the callback is null.
     */
    private void notifyResult(boolean flag) {
        if (loginCallback != null) {
            loginCallback.onResult(flag);
        }
    }

    private void launchLoginDelayed() {
        // loginTS is read as seconds and turned into milliseconds, so loginTS 3 gives a 3000 ms
        // delay. With no cached response or config, the delay is 0.
        long ts = 0;
        if (GlobalEntryHolder.getInstance().getResponseCache() != null &&
                GlobalEntryHolder.getInstance().getResponseCache().getGlobalConfig() != null) {
            ts = GlobalEntryHolder.getInstance().getResponseCache().getGlobalConfig().getLoginTS() * 1000;
        }

        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The game activity is looked up when the task runs, not when it is posted.
                ActivityLauncher.start(ContextManager.getInstance().getGameActivity(), UserLoginActivity.class);
            }
        };

        SDKTaskManager.getInstance().postDelayed(run, ts);
    }

    public void onSceneExit(Activity activity) {
        // Nothing happens before SDK initialization or while the last scene message was
        // RETURN_FORM_NORMAL_SCENE. For example, after RETURN_FORM_FIRST_SCENE, an EXIT_GAME
        // message shows an interstitial and then runs the exit flow.
        if (!GlobalEntryHolder.getInstance().isSdkInitDone()) {
            return;
        }
        if (sceneId != null && sceneId.equalsIgnoreCase(MessageTranslator.DefiniteMsg.RETURN_FORM_NORMAL_SCENE.getMessageID())) {
            return;
        }

        // The interstitial is requested before handleExit. The plugin's onFinish later closes it
        // through dismissActiveAd.
        InterstitialAdManager.getInstance().showAd(activity);


        handleExit(activity);
    }

}
