/*
 * Static helpers that send a string message into Unity. Each public method fixes the target game
 * object to UNITY_DEAL_CLASS_NAME and picks a method name. invokeUnityPlayer then reflectively
 * calls the static UNITY_PLAYER_METHOD_NAME on UNITY_PLAYER_CLASS with the game object, method and
 * message, in that order.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.constants.BaseJniConstants;
import com.android.sns.sdk.base.ref.ReflectHelper;

public class UnityMessenger {
    private static final String TAG = "com.android.sns.sdk.oO00o00o";

    private UnityMessenger() {

    }

    /**
     * 消息调用Unity
     *
     * @param name 发送事件值
     */
    public static void sendToUnity(String name) {
        invokeUnityPlayer(BaseJniConstants.UNITY_DEAL_CLASS_NAME, BaseJniConstants.UNITY_DEAL_METHOD_NAME, name);
    }

    /**
     * 发送指定格式消息
     */
    public static void sendToUnityFormatted(String eventId, String eventName, String stageInfo) {
        // Joins the three parts with underscores; e.g. "7", "load", "2" becomes "7_load_2".
        invokeUnityPlayer(BaseJniConstants.UNITY_DEAL_CLASS_NAME, BaseJniConstants.UNITY_DEAL_METHOD_NAME_NEW, String.format("%s_%s_%s", eventId, eventName, stageInfo));
    }

    /**
     * @param method    通知方法名
     * @param parameter 通知方法对应的参数
     */
    public static void sendToMethod(String method, String parameter) {
        invokeUnityPlayer(BaseJniConstants.UNITY_DEAL_CLASS_NAME, method, parameter);
    }

    public static void sendToUnityCompany(String name) {
        invokeUnityPlayer(BaseJniConstants.UNITY_DEAL_CLASS_NAME, BaseJniConstants.UNITY_DEAL_METHOD_NAME_COMPANY, name);
    }

    /**
     * 调用Unity代码
     */
    public static void invokeUnityPlayer(String gameObject, String methodName, String message) {
        // The Class array declares three String parameters so reflection finds the method with
        // that exact signature.
        ReflectHelper.Static.invokeMethod(BaseJniConstants.UNITY_PLAYER_CLASS, BaseJniConstants.UNITY_PLAYER_METHOD_NAME, new Class[]{String.class, String.class, String.class}, gameObject, methodName, message);
    }
}
