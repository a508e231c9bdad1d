package com.android.sns.sdk.base.constants;

/**
 * 基础常量. The SDK's server is the one setting: system property "sns.server" (default
 * "http://localhost:8866/"), read here only, once; every server address derives from it.
 */
public final class BaseJniConstants {

    private static final String SERVER = withSlash(System.getProperty("sns.server", "http://localhost:8866/"));

    /**
     * ServerUrlSelector picks one of the first three.
     */
    public static final String[] SERVER_URLS = {SERVER, SERVER, SERVER};

    public static final String HEADER_CONTENT_ENCODING = "identity";

    public static final String UNITY_ACTIVITY_NAME = "com.game.UnityPlayerActivity";
    public static final String UNITY_PLAYER_CLASS = "com.unity3d.player.UnityPlayer";
    public static final String UNITY_PLAYER_METHOD_NAME = "UnitySendMessage";

    /**
     * The game object and its methods that receive the SDK's messages in the game.
     */
    public static final String UNITY_DEAL_CLASS_NAME = "SnsSdkReceiver";
    public static final String UNITY_DEAL_METHOD_NAME = "OnSdkMessage";
    public static final String UNITY_DEAL_METHOD_NAME_NEW = "OnSdkEvent";
    public static final String UNITY_DEAL_METHOD_NAME_COMPANY = "OnSdkCompany";

    private BaseJniConstants() {
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
