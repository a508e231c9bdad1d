/*
 * Turns a raw game message, an id string and two arguments, into a PluginInfo, and matches ids
 * against the SDK's fixed set. translate parses the id as an integer to choose the class: ids in
 * the frame range become FrameMessage, whose getters read the two arguments as ad and button
 * frames, and all others become GameMessage. getDefiniteMsg compares the id text with the enum's
 * ids, so a match needs exactly the same text, not just the same number.
 */
package com.android.sns.sdk.base.msg;

import android.os.Bundle;

import com.android.sns.sdk.PluginInfo;

/**
 * 把游戏发来的消息 (消息 id, 参数1, 参数2) 译成 PluginInfo，并识别 SDK 约定的消息 id。
 */
public class MessageTranslator {
    private static final String TAG = "MessageTranslator";

    /**
     * 参数在 extras 中的键。
     */
    public static final String EXTRA_ARG1 = "GameMSG1";
    public static final String EXTRA_ARG2 = "GameMSG2";

    /**
     * 挖框广告位（原生/海报）的 id 范围，左闭右开：这类消息带广告框与按钮框两个参数。
     */
    private static final int FRAME_ID_MIN = 200;
    private static final int FRAME_ID_MAX = 270;

    private MessageTranslator() {
    }

    /**
     * SDK 约定的消息 id。
     */
    public enum DefiniteMsg {
        // 广告位
        TOP_BANNER_ON("104"),
        BOTTOM_BANNER_ON("126"),
        SEC_50_INTERSTITIAL("150"),
        SEC_50_REWARD_VIDEO("450"),
        FIRST_SPLASH("901"),
        // 渠道与场景
        CHANNEL_LOGIN("500"),
        EXIT_GAME("501"),
        MORE_RECOMMEND_GAME("502"),
        APP_RECOMMEND_BTN_ID("503"),
        NOT_GAME_CENTER_START("504"),
        LINK_STORE_COMMENT("505"),
        TOAST_FULL_STAR_COMMENT("506"),
        RETURN_FORM_FIRST_SCENE("1007"),
        RETURN_FORM_NORMAL_SCENE("1008"),
        // 控制消息
        SDK_INIT("800"),
        SDK_INIT_SUCCESS("801"),
        SDK_RESUME_GAME("802"),
        POST_GAME_POINT("803"),
        COMPENSATE_ORDER("804"),
        CONVERT_CODE("805"),
        PRIVACY_POLICY_CHECK_CTRL("806"),
        GET_CHANNEL_ID("807"),
        GET_APP_COMPANY_ID("808"),
        CUSTOMER_SERVICE("809"),
        TOAST_PRIVACY_POLICY("810"),
        TOAST_PROTO_POLICY("811"),
        TOAST_ABOUT_INFO("812"),
        VISIBLE_GAME_AGE_GRADE_ICON("813"),
        INVISIBLE_GAME_AGE_GRADE_ICON("814"),
        GET_LOGO_URL_ARRAY("815"),
        // 策略
        STRATEGY_DEEPLINK_QUICK_APP("2001"),
        /**
         * 不是约定 id 的消息，switch 走 default。
         */
        UNKNOWN("");

        private final String messageID;

        DefiniteMsg(String messageID) {
            this.messageID = messageID;
        }

        public String getMessageID() {
            return messageID;
        }
    }

    /**
     * 游戏消息：name 为消息 id，code 为其数值（非数字为 -1），参数放在 extras 中。
     */
    public static class GameMessage implements PluginInfo {
        private final String name;
        private final int code;
        private final Bundle extras = new Bundle();

        GameMessage(String name, String arg1, String arg2) {
            this.name = name == null ? "" : name;
            // A null id has already become the empty name, which parseCode turns into -1.
            this.code = parseCode(this.name);
            extras.putString(EXTRA_ARG1, arg1);
            extras.putString(EXTRA_ARG2, arg2);
        }

        @Override
        public Bundle getExtras() {
            return extras;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name + "(" + extras.getString(EXTRA_ARG1) + ", " + extras.getString(EXTRA_ARG2) + ")";
        }
    }

    /**
     * 挖框消息：参数1 为广告框，参数2 为关闭按钮框，均为 JSON，
     * 键分别为 width/height/x/y 与 btn_width/btn_height/btn_x/btn_y，取值为屏幕比例。
     */
    public static class FrameMessage extends GameMessage {

        FrameMessage(String name, String arg1, String arg2) {
            super(name, arg1, arg2);
        }

        /**
         * Returns the raw JSON text; reading the ratios is left to the caller.
         */
        public String getViewFrame() {
            return getExtras().getString(EXTRA_ARG1);
        }

        public String getButtonFrame() {
            return getExtras().getString(EXTRA_ARG2);
        }
    }

    public static PluginInfo translate(String message, String arg1, String arg2) {
        // A null or non-numeric id parses to -1, outside the frame range, so it always yields a
        // plain GameMessage.
        int code = parseCode(message);
        if (code >= FRAME_ID_MIN && code < FRAME_ID_MAX) {
            return new FrameMessage(message, arg1, arg2);
        }
        return new GameMessage(message, arg1, arg2);
    }

    public static boolean isDefiniteMsg(String message) {
        return getDefiniteMsg(message) != DefiniteMsg.UNKNOWN;
    }

    /**
     * 未约定的 id 返回 UNKNOWN，从不返回 null。
     */
    public static DefiniteMsg getDefiniteMsg(String message) {
        // The comparison is by exact string, so "0104" does not match TOP_BANNER_ON although it
        // parses to the same number.
        if (message != null && message.length() > 0) {
            for (DefiniteMsg msg : DefiniteMsg.values()) {
                if (msg.getMessageID().equals(message)) {
                    return msg;
                }
            }
        }
        return DefiniteMsg.UNKNOWN;
    }


    /**
     * Integer.parseInt throws NumberFormatException on null, empty, non-digit or out-of-range
     * text, and each of these maps to -1, which lies outside the frame range.
     */
    private static int parseCode(String message) {
        try {
            return Integer.parseInt(message);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
