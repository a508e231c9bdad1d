/*
 * Builds per-call keys for advert entries and turns advert button events into game messages.
 * handleAdvertCallback maps an entry's exposure style to a response code through
 * exposureStyleToCode. It may broadcast extra messages for codes 205 and 203, then always forwards
 * the entry ID, the code and the button type to the game dispatcher.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.msg.MessageTranslator;

public class AdvertHelper
{
    private static final String CODE_201 = "201";
    public static final String STYLE_7 = "7";
    public static final String STYLE_6 = "6";
    public static final String STYLE_5 = "5";
    public static final String STYLE_4 = "4";
    public static final String STYLE_3 = "3";
    public static final String STYLE_2 = "2";
    public static final String STYLE_1 = "1";
    private static final String CODE_210 = "210";
    private static final String CODE_205 = "205";
    private static final String CODE_204 = "204";
    private static final String CODE_203 = "203"; 
    private static final String CODE_202 = "202";
    private static final String CODE_200 = "200";

    /**
     * The key is the ID zero-padded to four digits, then the exposure style, then md5Mid of an
     * info string. That string holds the same prefix, each channel's pos ID and old ap, and the
     * current time. Example: ID 7 with style 3 gives a key starting "00073"; IDs above 9999 keep
     * all their digits. Because the time is hashed in, two calls for the same entry give different
     * keys. A null entry returns null.
     */
    public static String buildAdvertKey(AdvertEntry entry) {
        StringBuilder key = new StringBuilder();
        if (entry != null) {
            key.append(String.format("%04d", Integer.valueOf(entry.getID())))
                    .append(entry.getExposureStyle());

            StringBuilder info = new StringBuilder();
            info.append(String.format("%04d", Integer.valueOf(entry.getID()))).append(entry.getExposureStyle())
                    .append("|");
            if (entry.getChannelList() != null && entry.getChannelList().size() > 0) {
                for (ChannelEntry ce : entry.getChannelList()) {
                    info.append(ce.getChannelPosID()).append("_").append(ce.getChannelOldAp())
                            .append("|");
                }
            }
            info.append(System.currentTimeMillis());
            key.append(CryptoUtil.md5Mid(info.toString()));
            return key.toString();
        }
        return null;
    }

    /**
     * The button type is compared only when the code is 205 or 203, and every non-null entry ends
     * in sendGameMessage. For style 4 (code 205), button "5" broadcasts the entry ID and button
     * "3" broadcasts the resume-game message. For style 3 (code 203), button "3" broadcasts the
     * entry ID.
     */
    public static void handleAdvertCallback(String btnType, AdvertEntry entry) {
        if (entry != null) {
            String name = exposureStyleToCode(entry.getExposureStyle());
            if (name.equalsIgnoreCase(CODE_205)) {
                if (btnType.equalsIgnoreCase(STYLE_5)) {
                    GameMessageDispatcher.getInstance().broadcastMessage(entry.getID());
                }
                if (btnType.equalsIgnoreCase(STYLE_3)) {
                    GameMessageDispatcher.getInstance().broadcastMessage(MessageTranslator.DefiniteMsg.SDK_RESUME_GAME.getMessageID());
                }
            }
            if (name.equalsIgnoreCase(CODE_203) && btnType.equalsIgnoreCase(STYLE_3)) {
                GameMessageDispatcher.getInstance().broadcastMessage(entry.getID());
            }
            GameMessageDispatcher.getInstance().sendGameMessage(entry.getID(), name, btnType);
        }
    }

    /**
     * Styles 2 and 6 both map to 201. Unknown styles get 200.
     */
    private static String exposureStyleToCode(int style) {
        switch (style) {
            case 7:
                return CODE_210;
            case 6:
                return CODE_201;
            case 5:
                return CODE_204;
            case 4:
                return CODE_205;
            case 3:
                return CODE_203;
            case 2:
                return CODE_201;
            case 1:
                return CODE_202;
        }
        return CODE_200;
    }
}
