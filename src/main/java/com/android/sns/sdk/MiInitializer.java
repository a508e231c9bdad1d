/*
 * Starts the Xiaomi MiMo ad SDK for the app. initCustomApplication loads the native library.
 * onCreateContext calls MiMoNewSdk.init unless third-party login is set to 1 or AdConfig already
 * reports success. MiInitListener writes the result into AdConfig, which banner loading checks,
 * and reports a progress event whose label depends on whether the context was the Unity activity.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.constants.BaseJniConstants;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.util.StringUtil;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * 小米广告SDK初始化
 */

public class MiInitializer implements CustomApplicationInitializer {


    private final String tag = "MiInitProxy";

    /**
     * True when the context given to onCreateContext is an activity whose class name matches the
     * Unity activity name, ignoring case. The listener reads this field when its callback fires,
     * so a later onCreateContext call can change the label.
     */
    private boolean unityActivity = false;

    public final static String LIB_NAME = "madblibs-lib";

    @Override
    public void initCustomApplication(Application application) {
        // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found.
        System.loadLibrary(LIB_NAME);
    }

    @Override
    public void onAttachContext(Context context) {

    }

    @Override
    public void onCreateContext(Context context) {
        if (GlobalEntryHolder.getInstance().useThirdLogin() == 1) {
            return;
        }
        if (AdConfig.getInstance().isInitialized()) {
            return;//已经初始化
        }
        if (context != null && context instanceof Activity) {
            this.unityActivity = ((Activity) context).getClass().getName().equalsIgnoreCase(BaseJniConstants.UNITY_ACTIVITY_NAME);
        }


        String message = "init mi ad sdk... " + (unityActivity ? "double check" : "first");
        ConfigReader miConfig = ConfigReader.forFile("mi");
        if (miConfig != null) {
            String appId = miConfig.getProperty("id");
            // debug is true only when the property is "true" in any letter case; a missing
            // property gives false.
            boolean debug = "true".equalsIgnoreCase(miConfig.getProperty("debug"));
            // With no app id the SDK is never initialized, so AdConfig stays false and banner
            // loads report an init error.
            if (StringUtil.isNotEmptyString(appId)) {
                message = " mi ad init by " + appId + " " + debug;
                message = "mi ad init by " + context.getPackageName();
                // The SDK receives the application context rather than the given context.
                MiMoNewSdk.init(context.getApplicationContext(), appId, AppInfo.getAppName(context), new MIMOAdSdkConfig
                        .Builder()
                        .setDebug(debug).build(), new MiInitListener(context));
            }

        }


    }


    public class MiInitListener implements IMediationConfigInitListener {

        public Context context;

        public MiInitListener(Context context) {
            this.context = context;

        }

        @Override
        public void onSuccess() {
            AdConfig.getInstance().setInitialized(true);
            ProgressReport.reportCustomEventNewPoint(context, unityActivity ? "二次初始化成功" : "初始化成功");

        }

        @Override
        public void onFailed(int code) {
            // Failure sets the flag back to false and appends the SDK code to the reported label.
            AdConfig.getInstance().setInitialized(false);
            ProgressReport.reportCustomEventNewPoint(context, unityActivity ? "二次初始化失败" + code : "初始化失败" + code);

        }
    }
}
