package com.android.sns.sdk.constant;

import com.android.sns.sdk.Base64Util;
import com.android.sns.sdk.base.constants.BaseJniConstants;

import java.nio.charset.StandardCharsets;

/**
 * 全局常量.
 */
public final class GlobalConstants {

    /**
     * Classes of the two remote plug-ins (IRemoteCtrlStub), also their plug-in registry keys.
     */
    public static final String ADVERT_PLUGIN_REMOTE = "com.android.sns.sdk.plugs.remote.AdvertCtrlStub";
    public static final String LOGIN_PLUGIN_REMOTE = "com.android.sns.sdk.plugs.remote.LoginCtrlStub";

    /**
     * Classes of the outer strategy package, loaded by name (StrategyLoader); without that package
     * StrategyLoader falls back to its defaults.
     */
    public static final String AD_CONTENTS = "com.android.sns.sdk.remote.plugs.strategy.AdContents";
    public static final String AD_PICK_STRATEGY = "com.android.sns.sdk.remote.plugs.strategy.AdPickStrategy";
    public static final String AD_CLOSE_STRATEGY = "com.android.sns.sdk.remote.plugs.strategy.AdCloseStrategy";
    public static final String AD_VIEW_STRATEGY = "com.android.sns.sdk.remote.plugs.strategy.AdViewStrategy";
    public static final String AD_BANNER_STRATEGY = "com.android.sns.sdk.remote.plugs.strategy.BannerGuideStrategy";
    public static final String AD_NATIVE_STRATEGY = "com.android.sns.sdk.remote.plugs.strategy.NativeGuideStrategy";
    public static final String GET_CONTENT_VIEW = "com.android.sns.sdk.remote.plugs.strategy.ContentView";

    /**
     * Kept Base64Util-encoded, as their readers decode them. The hosts follow the server setting:
     * law documents at "law/", age rating at "age/".
     */
    public static final String REQ_LAW_HOST = encode(BaseJniConstants.SERVER_URLS[0] + "law/");
    public static final String REQ_AGE_HOST = encode(BaseJniConstants.SERVER_URLS[0] + "age/");
    public static final String REQ_PROTO_QUERY = encode("?doc=proto");
    public static final String REQ_PRIVACY_QUERY = encode("?doc=privacy");
    public static final String HEADER_CONTENT_TYPE_VALUE = encode("text/plain; charset=utf-8");

    private GlobalConstants() {
    }

    private static String encode(String text) {
        return Base64Util.encode(text.getBytes(StandardCharsets.UTF_8));
    }
}
